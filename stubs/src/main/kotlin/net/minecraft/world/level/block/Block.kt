// Stand-in for Minecraft's blocks and the vanilla blocks the stand-in world knows.
package net.minecraft.world.level.block

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity
import net.minecraft.world.level.block.entity.ChestBlockEntity
import net.minecraft.world.level.block.entity.FurnaceBlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.level.block.state.properties.EnumProperty
import net.minecraft.world.level.block.state.properties.Property

open class Block(vararg properties: Property<*>) {
    val stateDefinition = StateDefinition(properties.toList())
    /**
     * Each property defaults to its first possible value, whereas Minecraft blocks register their
     * default state themselves.
     */
    private val defaultState = BlockState(this, properties.associateWith { it.possibleValues.first() })

    open val isAir: Boolean get() = false
    fun defaultBlockState(): BlockState = defaultState
    open fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity? = null

    override fun toString() = "Block{${BuiltInRegistries.BLOCK.getKey(this)}}"

    companion object {
        const val UPDATE_CLIENTS = 2
        const val UPDATE_ALL = 3
    }
}

class AirBlock : Block() {
    override val isAir: Boolean get() = true
}

abstract class AbstractFurnaceBlock : Block(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT) {
    companion object {
        @JvmField val FACING = BlockStateProperties.HORIZONTAL_FACING
        @JvmField val LIT = BlockStateProperties.LIT
    }
}

class FurnaceBlock : AbstractFurnaceBlock() {
    override fun newBlockEntity(pos: BlockPos, state: BlockState) = FurnaceBlockEntity(pos, state)
}

/**
 * Has none of the three bottle properties of Minecraft's brewing stand.
 */
class BrewingStandBlock : Block() {
    override fun newBlockEntity(pos: BlockPos, state: BlockState) = BrewingStandBlockEntity(pos, state)
}

enum class ChestType { SINGLE, LEFT, RIGHT;
    companion object {
        @JvmField val field_12569 = SINGLE
    }
}

/**
 * Has no waterlogged property, unlike Minecraft's chest.
 */
class ChestBlock : Block(BlockStateProperties.HORIZONTAL_FACING, TYPE) {
    override fun newBlockEntity(pos: BlockPos, state: BlockState) = ChestBlockEntity(pos, state)

    companion object {
        @JvmField val FACING = BlockStateProperties.HORIZONTAL_FACING
        @JvmField val TYPE = EnumProperty.create("type", ChestType.values())
        @JvmField val field_10770 = TYPE

        /** The side on which the other half of a double chest stands. */
        @JvmStatic
        fun method_9758(state: BlockState): Direction {
            val facing = state.getValue(FACING)
            return if (state.getValue(TYPE) == ChestType.LEFT) facing.getClockWise() else facing.getCounterClockWise()
        }
    }
}

object Blocks {
    @JvmField val AIR = register("air", AirBlock())
    @JvmField val STONE = register("stone", Block())
    @JvmField val DIRT = register("dirt", Block())
    /**
     * Crops here are plain blocks with an age that never grow, unlike Minecraft's crop blocks.
     */
    @JvmField val WHEAT = register("wheat", Block(BlockStateProperties.AGE_7))
    @JvmField val CARROTS = register("carrots", Block(BlockStateProperties.AGE_7))
    @JvmField val GRAVEL = register("gravel", Block())
    /**
     * A plain block with no level property or fluid, unlike Minecraft's liquid block.
     */
    @JvmField val WATER = register("water", Block())
    @JvmField val OAK_LOG = register("oak_log", Block())
    @JvmField val BIRCH_LOG = register("birch_log", Block())
    @JvmField val CHEST = register("chest", ChestBlock())
    @JvmField val FURNACE = register("furnace", FurnaceBlock())
    @JvmField val BREWING_STAND = register("brewing_stand", BrewingStandBlock())

    private fun <B : Block> register(name: String, block: B) =
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), block)

    internal fun bootstrap() {}
}
