package belrirel.cobbleworkers.compatibility

import com.cobblemon.mod.common.block.entity.BerryBlockEntity
import net.minecraft.core.BlockPos
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.state.BlockState

/**
 * Harvests that Cobblemon does itself rather than through block loot.
 */
object CobblemonCompatibility {
    /**
     * A berry plant is picked by its block entity, which also resets the plant; an unripe one
     * gives an empty list. Null for any other block.
     */
    fun tryHarvest(level: Level, state: BlockState, pos: BlockPos): List<ItemStack>? {
        // Null lets the caller tell a block that is not a berry plant from an unripe berry's empty
        // list.
        val berry = level.getBlockEntity(pos) as? BerryBlockEntity ?: return null
        return berry.harvest(level, state, pos)
    }
}
