package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.MutatePropertyComponent
import belrirel.cobbleworkers.job.serialization.BlockStateUtils
import belrirel.cobbleworkers.job.serialization.ComponentTypes

import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.Block

/**
 * Executes [MutatePropertyComponent]. Applies the configured BlockState
 * property changes to every block of the same type as the claimed target
 * within a configurable horizontal radius. The block type never changes,
 * only its property values.
 *
 * Candidates are enumerated via [BlockPos.betweenClosed] in a single pass.
 * Blocks whose state is unchanged are not updated.
 */
object MutatePropertyExecutor : ComponentExecutor<MutatePropertyComponent> {
    override val type = ComponentTypes.MUTATE_PROPERTY

    override fun tick(ctx: JobContext, component: MutatePropertyComponent): ExecutionResult {
        val world = ctx.entity.level()
        val target = ctx.claimedTarget ?: return ExecutionResult.FAIL
        val radius = component.radius

        val originalState = world.getBlockState(target)
        val originalBlock = originalState.block

        // The box is flat, a single Y layer at the height of the target, and spans (2·radius+1)²
        // positions. A radius of 2 gives 25 blocks.
        BlockPos.betweenClosed(
            target.offset(-radius, 0, -radius),
            target.offset(radius, 0, radius),
        ).forEach { pos ->
            val currentState = world.getBlockState(pos)
            // Only the block type is compared, so same-type blocks in any state are mutated, and
            // the target itself is included.
            if (currentState.block != originalBlock) return@forEach

            var newState = currentState
            component.mutations.forEach { (key, primitive) ->
                newState = BlockStateUtils.applyProperty(newState, key, primitive)
            }

            // Skipping identical states avoids sending client updates for blocks that are already
            // in the desired state.
            if (newState != currentState) {
                // UPDATE_CLIENTS alone sends the change to clients without notifying neighbours,
                // so neighbour-driven reactions are not triggered.
                world.setBlock(pos, newState, Block.UPDATE_CLIENTS)
            }
        }

        return ExecutionResult.SUCCESS
    }
}
