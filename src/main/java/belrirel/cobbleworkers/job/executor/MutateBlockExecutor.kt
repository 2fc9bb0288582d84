/*
 * Replaces blocks around the claimed target with the component's replacement block. It scans one
 * flat square layer at the target's height. Every block there of the same block type as the target
 * is swapped for the replacement, after being passed through
 * BlockStateUtils.preserveFacingProperty with its current state. The step fails if there is no
 * claimed target or if the replacement cannot be turned into a block state.
 */
package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.MutateBlockComponent
import belrirel.cobbleworkers.job.definition.toBlockState
import belrirel.cobbleworkers.job.serialization.BlockStateUtils
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.Block

object MutateBlockExecutor : ComponentExecutor<MutateBlockComponent> {

    override val type = ComponentTypes.MUTATE_BLOCK

    override fun tick(ctx: JobContext, component: MutateBlockComponent): ExecutionResult {
        val world = ctx.entity.level()
        val centerPos = ctx.claimedTarget ?: return ExecutionResult.FAIL
        val radius = component.radius

        val originalBlockState = world.getBlockState(centerPos)
        val originalBlock = originalBlockState.block

        val replacementBlockState = component.replacement.toBlockState() ?: return ExecutionResult.FAIL

        // Example: radius 2 spans x and z from -2 to +2 around the center, which is 25 positions
        // at the same y.
        val startPos = centerPos.offset(-radius, 0, -radius)
        val endPos = centerPos.offset(radius, 0, radius)

        BlockPos.betweenClosed(startPos, endPos).forEach { targetPos ->
            val currentBlockState = world.getBlockState(targetPos)

            // Only the block is compared, not the full state, so every variant matches, including
            // the center block itself.
            if (currentBlockState.block == originalBlock) {
                val newBlockState = BlockStateUtils.preserveFacingProperty(currentBlockState, replacementBlockState)
                world.setBlock(
                    targetPos,
                    newBlockState,
                    Block.UPDATE_CLIENTS
                )
            }
        }

        return ExecutionResult.SUCCESS
    }
}
