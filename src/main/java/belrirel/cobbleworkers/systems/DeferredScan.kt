/*
 * State of one incremental box scan: inclusive bounds, moving cursor, finish flag, last tick.
 */
package belrirel.cobbleworkers.systems

import net.minecraft.core.BlockPos

data class DeferredScan(
    val min: BlockPos,
    val max: BlockPos,
    val cursor: BlockPos.MutableBlockPos,
    var done: Boolean = false,
    var lastTick: Long
)
