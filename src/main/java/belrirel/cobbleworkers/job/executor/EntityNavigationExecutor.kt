/*
 * Moves the worker to an entity target over several ticks. On a tick with no navigation state, it
 * reads the cached entity ids for this tether and job, claims the first loaded entity that the
 * claim service accepts, stores its id and the start tick in the context, and continues. Later
 * ticks follow the entity's current position until one of two things happens. On arrival it
 * releases the claim, clears the navigation state and succeeds. If the configured timeout passes
 * first, it drops the entity from the cache and fails.
 */
package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.cache.TargetEntityCache
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.context.NavigationContext
import belrirel.cobbleworkers.job.definition.EntityNavigationComponent
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.services.NavigationService
import com.cobblemon.mod.common.util.toBlockPos
import net.minecraft.server.level.ServerLevel

object EntityNavigationExecutor : ComponentExecutor<EntityNavigationComponent> {

    override val type = ComponentTypes.ENTITY_NAVIGATION

    override fun tick(ctx: JobContext, component: EntityNavigationComponent): ExecutionResult {
        val now = ctx.entity.level().gameTime

        val world = ctx.entity.level() as? ServerLevel ?: return ExecutionResult.FAIL

        if (ctx.navigation == null) {

            // Ids whose entity is not loaded in this level are skipped by mapNotNull.
            val entities = TargetEntityCache
                .get(ctx.tether, ctx.job.id)
                .mapNotNull { world.getEntity(it) }

            if (entities.isEmpty()) {
                return ExecutionResult.FAIL
            }

            // firstOrNull stops at the first successful claim, so entities later in the list are
            // not tried.
            val target = entities.firstOrNull {
                ClaimService.tryClaim(
                    it.uuid,
                    ctx.entity.pokemon.uuid,
                    now
                )
            } ?: return ExecutionResult.FAIL

            val targetPos = target.position().toBlockPos()

            ctx.claimedEntity = target.uuid
            ctx.navigation = NavigationContext(
                target = targetPos,
                navigationStartTick = now
            )

            return ExecutionResult.CONTINUE
        }

        val targetId = ctx.claimedEntity ?: return ExecutionResult.FAIL

        val targetEntity = world.getEntity(targetId)
            ?: return ExecutionResult.FAIL

        val navigation = ctx.navigation ?: return ExecutionResult.FAIL

        // Example: a start at tick 1000 with a timeout of 200 first fails at tick 1201.
        val elapsed = now - navigation.navigationStartTick

        if (elapsed > ConfigManager.config.navigationTimeoutTicks) {
            TargetEntityCache.remove(ctx.tether, ctx.job.id, targetId)
            return ExecutionResult.FAIL
        }

        // The position is read again each tick, so a moving entity is followed rather than its
        // first position.
        val targetPos = targetEntity.position().toBlockPos()

        NavigationService.start(ctx.entity, targetPos)

        if (!NavigationService.hasArrived(ctx.entity, targetPos)) {
            return ExecutionResult.CONTINUE
        }

        ClaimService.release(targetId, ctx.entity.pokemon.uuid, now)
        ctx.navigation = null

        return ExecutionResult.SUCCESS
    }
}
