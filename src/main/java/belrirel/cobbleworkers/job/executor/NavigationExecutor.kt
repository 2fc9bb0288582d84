package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.context.NavigationContext
import belrirel.cobbleworkers.job.definition.NavigationComponent
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.services.NavigationService

/**
 * Manages movement to a claimed target and releases the claim on arrival.
 *
 * Each tick, one of three outcomes occurs:
 * 1. No navigation context exists. Take the candidate targets from
 *    [TargetCache], claim the first one available, and initialise navigation.
 * 2. Navigation context exists and navigation has timed out. Remove
 *    the target from the cache. Return FAIL.
 * 3. Navigation context exists and is in progress. Issue navigation
 *    commands via [NavigationService.start], check arrival via
 *    [NavigationService.hasArrived].
 *
 * On arrival, the claim is released via [ClaimService.release],
 * the navigation context is cleared, and SUCCESS is returned.
 *
 * **Retry semantics:** FAIL on timeout or when no target can be claimed.
 * CONTINUE after a target is claimed and while navigation is in progress.
 * SUCCESS on arrival.
 *
 * **Config:** navigationTimeoutTicks.
 */
object NavigationExecutor : ComponentExecutor<NavigationComponent> {
    override val type = ComponentTypes.NAVIGATION

    override fun tick(ctx: JobContext, component: NavigationComponent): ExecutionResult {
        val world = ctx.entity.level()
        val currentTime = world.gameTime

        // Phase 1: No navigation context. Need to claim a target.
        if (ctx.navigation == null) {
            // Candidates are looked up per tether and job, and are tried in the order the cache
            // returns them.
            val candidates = TargetCache.get(ctx.tether, ctx.job.id)

            if (candidates.isEmpty()) return ExecutionResult.FAIL

            for (target in candidates) {
                // The first successful claim wins. A claim rejected for any candidate moves on to
                // the next one in the list.
                if (ClaimService.tryClaim(target, ctx.entity.pokemon.uuid, currentTime)) {
                    ctx.claimedTarget = target
                    ctx.navigation = NavigationContext(
                        target = target,
                        navigationStartTick = currentTime
                    )

                    // CONTINUE is returned on the claiming tick without moving, so navigation
                    // starts on the next tick.
                    return ExecutionResult.CONTINUE
                }
            }

            return ExecutionResult.FAIL
        }

        // Phase 2: Check for timeout.
        val nav = ctx.navigation!!
        val ticksSinceStart = currentTime - nav.navigationStartTick

        // The comparison is strict: with a timeout of 100 ticks, failure happens at tick 101 after
        // the start.
        if (ticksSinceStart > ConfigManager.config.navigationTimeoutTicks) {
            // On timeout, navigation is left non-null and the claim is not released here.
            TargetCache.remove(ctx.tether, ctx.job.id, nav.target)

            return ExecutionResult.FAIL
        }

        // Phase 3: Navigation in progress. Move and check arrival.
        NavigationService.start(ctx.entity, nav.target)

        if (!NavigationService.hasArrived(ctx.entity, nav.target)) {
            return ExecutionResult.CONTINUE
        }

        // Arrived. Release claim, clear context, return SUCCESS.
        ClaimService.release(nav.target, ctx.entity.pokemon.uuid, currentTime)
        ctx.navigation = null

        return ExecutionResult.SUCCESS
    }
}
