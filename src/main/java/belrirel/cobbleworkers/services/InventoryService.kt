package belrirel.cobbleworkers.services

import net.minecraft.core.BlockPos
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level

/**
 * Chooses where a worker deposits and deposits through the platform's inventory API.
 */
object InventoryService {
    /**
     * Implemented once per loader; each start sets [platformOps].
     */
    interface PlatformInventoryOps {
        /** Inserts what fits and returns the leftover (empty when everything fit). */
        fun tryDeposit(world: Level, pos: BlockPos, stack: ItemStack): ItemStack

        /** True when the item is already stored there with room, false when only empty room, null when none. */
        fun hasSpaceFor(world: Level, pos: BlockPos, stack: ItemStack): Boolean?
    }

    /**
     * Null until a loader sets it. While null, no position is found and deposits keep the whole
     * stack.
     */
    var platformOps: PlatformInventoryOps? = null

    /**
     * Prefers an inventory that already holds the item, then any with room; null when none has room.
     */
    fun getBestInventoryPos(level: Level, stack: ItemStack, candidates: Set<BlockPos>): BlockPos? {
        val ops = platformOps ?: return null
        var withRoom: BlockPos? = null
        for (pos in candidates) {
            // The first inventory already holding the item wins at once. Otherwise the first one
            // with empty room is kept, so iteration order decides ties.
            when (ops.hasSpaceFor(level, pos, stack)) {
                true -> return pos
                false -> if (withRoom == null) withRoom = pos
                // No room here.
                null -> {}
            }
        }
        return withRoom
    }

    /**
     * Returns the leftover; with no platform set nothing is deposited.
     */
    fun tryDepositAt(level: Level, pos: BlockPos, stack: ItemStack): ItemStack =
        platformOps?.tryDeposit(level, pos, stack) ?: stack
}
