package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.PickupItemComponent
import belrirel.cobbleworkers.job.serialization.ComponentTypes

import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.item.ItemEntity

/**
 * Executes [PickupItemComponent] — collects the item from the claimed
 * [ItemEntity] and adds a copy of it to [JobContext.heldItems].
 *
 * The ItemEntity is discarded after the item is captured.
 *
 * Retry semantics: FAIL if the entity no longer exists or has no item.
 */
object PickupItemExecutor : ComponentExecutor<PickupItemComponent> {
    override val type = ComponentTypes.PICKUP_ITEM

    override fun tick(ctx: JobContext, component: PickupItemComponent): ExecutionResult {
        val targetEntity = ctx.claimedEntity ?: return ExecutionResult.FAIL
        val world = ctx.entity.level() as? ServerLevel ?: return ExecutionResult.FAIL
        // A missing entity, or an entity that is not an ItemEntity, both fail the same way.
        val itemEntity = world.getEntity(targetEntity) as? ItemEntity ?: return ExecutionResult.FAIL
        val stack = itemEntity.item

        if (stack.isEmpty) return ExecutionResult.FAIL

        // A copy is stored because the original stack belongs to the entity that is discarded on
        // the next line.
        ctx.heldItems.add(stack.copy())
        // Discarding removes the entity from the world, so a repeated tick cannot pick up the same
        // item twice.
        itemEntity.discard()

        return ExecutionResult.SUCCESS
    }
}
