/*
 * Holds a mutable navigation target and the tick navigation started.
 */
package belrirel.cobbleworkers.job.context

import net.minecraft.core.BlockPos

data class NavigationContext(
    var target: BlockPos,
    var navigationStartTick: Long = 0L
)
