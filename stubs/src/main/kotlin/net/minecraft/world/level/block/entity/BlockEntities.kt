// Stand-in for Minecraft's block entities: the base class, chests, furnaces and brewing stands.
package net.minecraft.world.level.block.entity

import net.minecraft.core.BlockPos
import net.minecraft.world.Container
import net.minecraft.world.SimpleContainer
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.AbstractFurnaceBlock
import net.minecraft.world.level.block.state.BlockState

open class BlockEntity(val blockPos: BlockPos, var blockState: BlockState) {
    var level: Level? = null
    var isRemoved = false
        private set

    open fun setChanged() {}

    /** Called when the block of this entity is broken or replaced. */
    open fun setRemoved() {
        isRemoved = true
    }

    /** The block entity's server tick; the level calls it once per tick. */
    open fun tick(level: Level, pos: BlockPos, state: BlockState) {}
}

/** A block entity holding item slots. */
abstract class ContainerBlockEntity(pos: BlockPos, state: BlockState, size: Int) : BlockEntity(pos, state),
    Container by SimpleContainer(size) {
    override fun setChanged() {}
}

class ChestBlockEntity(pos: BlockPos, state: BlockState) : ContainerBlockEntity(pos, state, 27)

abstract class AbstractFurnaceBlockEntity(pos: BlockPos, state: BlockState) : ContainerBlockEntity(pos, state, 3) {
    /** Ticks of burning left. */
    protected var litTime = 0
    /** Burn ticks of the current fuel item. */
    protected var litDuration = 0

    fun burnTimeLeft() = litTime

    /**
     * Only burns down; no fuel is consumed and nothing cooks, unlike Minecraft's furnace.
     */
    override fun tick(level: Level, pos: BlockPos, state: BlockState) {
        if (litTime <= 0) return
        litTime--
        if (litTime == 0 && state.getValue(AbstractFurnaceBlock.LIT)) {
            level.setBlockAndUpdate(pos, state.setValue(AbstractFurnaceBlock.LIT, false))
        }
    }
}

class FurnaceBlockEntity(pos: BlockPos, state: BlockState) : AbstractFurnaceBlockEntity(pos, state)

class BrewingStandBlockEntity(pos: BlockPos, state: BlockState) : ContainerBlockEntity(pos, state, 5) {
    /** Brewing charges left, 0 to 20. */
    protected var fuel = 0

    fun fuelCharges() = fuel
}
