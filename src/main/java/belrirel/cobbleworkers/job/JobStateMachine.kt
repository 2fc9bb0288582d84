package belrirel.cobbleworkers.job

import belrirel.cobbleworkers.cache.InfrastructureCache
import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.cache.TargetEntityCache
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.infrastructure.InfrastructureType
import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.context.JobState
import belrirel.cobbleworkers.job.context.NavigationContext
import belrirel.cobbleworkers.job.definition.Component
import belrirel.cobbleworkers.job.definition.CooldownScope
import belrirel.cobbleworkers.job.executor.ComponentExecutor
import belrirel.cobbleworkers.job.executor.ComponentExecutorRegistry
import belrirel.cobbleworkers.job.executor.ExecutionResult
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.services.InventoryService
import belrirel.cobbleworkers.services.NavigationService
import belrirel.cobbleworkers.services.PlayerCooldownService
import belrirel.cobbleworkers.services.PokemonCooldownService

/**
 * Advances a single [JobContext] by one game tick.
 *
 * All per-job state lives in [JobContext].
 */
object JobStateMachine {
    /**
     * Guards against running twice within the same game tick.
     */
    fun tick(ctx: JobContext, worldTick: Long) {
        if (ctx.lastExecutionTick == worldTick) return
        ctx.lastExecutionTick = worldTick

        when (ctx.state) {
            JobState.IDLE       -> tickIdle(ctx, worldTick)
            JobState.EXECUTING  -> tickExecuting(ctx)
            JobState.DEPOSITING -> tickDepositing(ctx)
        }
    }

    private fun tickIdle(ctx: JobContext, worldTick: Long) {
        // Stay idle while the job is on cooldown; an unowned entity never starts a per-player job.
        val onCooldown = when (ctx.job.cooldownScope) {
            CooldownScope.PER_ENTITY -> PokemonCooldownService.isOnCooldown(ctx.entity.pokemon.uuid, ctx.job.id, worldTick)
            CooldownScope.PER_PLAYER -> PlayerCooldownService.isOnCooldown(ctx.entity.ownerUUID ?: return, ctx.job.id, worldTick)
        }
        if (onCooldown) return

        ctx.state = JobState.EXECUTING
    }

    private fun tickExecuting(ctx: JobContext) {
        val components = ctx.job.components

        // Past the last component, or at once if the job has no components.
        if (ctx.componentIdx >= components.size) {
            handleCompletion(ctx)
            // Set here rather than in handleCompletion, so its early return for an unowned entity
            // still moves on to depositing.
            ctx.state = JobState.DEPOSITING
            return
        }

        val compiled = components[ctx.componentIdx]
        // The registry is keyed by component type, so the executor matches the component.
        val executor = ComponentExecutorRegistry.get(compiled.type) as ComponentExecutor<Component>
        val result   = executor.tick(ctx, compiled.component)

        when (result) {
            // The next component runs on the following tick, not this one.
            ExecutionResult.SUCCESS  -> ctx.componentIdx++
            ExecutionResult.CONTINUE -> { /* pathing or waiting; no state change */ }
            // Failure sets no cooldown, so the job can restart as soon as it is idle again.
            ExecutionResult.FAIL     -> abort(ctx)

        }
    }

    private fun tickDepositing(ctx: JobContext) {
        // Once all items are deposited (or no items were gathered), idle.
        if (ctx.heldItems.isEmpty()) {
            ctx.navigation = null
            ctx.state = JobState.IDLE
            return
        }

        val now = ctx.entity.level().gameTime
        val elapsed = now - ctx.depositStartTick

        // The clock restarts on completion, on each new target and after each deposit. With a
        // timeout of 200 and a start of 1000, items drop at tick 1201.
        if (elapsed > ConfigManager.config.depositTimeoutTicks) {
            ctx.heldItems.forEach { ctx.entity.spawnAtLocation(it) }
            ctx.heldItems.clear()

            ctx.navigation = null
            ctx.state = JobState.IDLE
            return
        }

        val nav = ctx.navigation

        if (nav == null) {
            val invCacheTarget = InfrastructureCache.get(ctx.tether, InfrastructureType.INVENTORY)
            // With no usable inventory the state stays DEPOSITING and retries each tick until the
            // timeout.
            val invTarget = InventoryService.getBestInventoryPos(ctx.entity.level(), ctx.heldItems.first(), invCacheTarget) ?: return

            ctx.navigation = NavigationContext(invTarget)
            ctx.depositStartTick = now
            return
        } else {
            // Called on every tick while travelling, not only once.
            NavigationService.start(ctx.entity, nav.target)

            if (NavigationService.hasArrived(ctx.entity, nav.target)) {
                // Only the front stack is handled on each trip. Any leftover stays at the front,
                // and a fresh target is chosen next tick.
                val remaining = InventoryService.tryDepositAt(ctx.entity.level(), nav.target, ctx.heldItems.first())
                if (remaining.isEmpty) {
                    ctx.heldItems.removeAt(0)
                } else {
                    ctx.heldItems[0] = remaining
                }

                ctx.depositStartTick = now
                ctx.navigation = null

                if (ctx.heldItems.isEmpty()) ctx.state = JobState.IDLE
            }
        }
    }

    /**
     * Releases the claimed target and resets component index so the job can
     * be retried from scratch on the next idle tick.
     *
     * The cooldown clock is NOT advanced here.
     */
    private fun abort(ctx: JobContext) {
        val now = ctx.entity.level().gameTime
        // Claims are released, but the target stays cached so it can be picked again, unlike on
        // completion.
        ctx.claimedTarget?.let { ClaimService.release(it, ctx.entity.pokemon.uuid, now) }
        ctx.claimedEntity?.let { ClaimService.release(it, ctx.entity.pokemon.uuid, now) }
        ctx.claimedTarget = null
        ctx.claimedEntity = null
        ctx.navigation = null
        ctx.componentIdx = 0
        ctx.state = JobState.IDLE
    }

    /**
     * Performs all post-job bookkeeping:
     * 1. Releases the target claim.
     * 2. Records this execution in the cooldown tracker so the job waits for its full cooldown period before firing again.
     * 3. Resets the component index for the next run.
     */
    private fun handleCompletion(ctx: JobContext) {
        val now        = ctx.entity.level().gameTime
        // Cooldown is multiplied by 20 ticks per second, so 30 gives 600 ticks.
        val cooldownTicks = ctx.job.cooldown * 20L

        ctx.claimedTarget?.let {
            ClaimService.release(it, ctx.entity.pokemon.uuid, now)
            // A finished target leaves the cache so the job does not pick it again.
            TargetCache.remove(ctx.tether, ctx.job.id, it)
        }

        ctx.claimedEntity?.let {
            ClaimService.release(it, ctx.entity.pokemon.uuid, now)
            TargetEntityCache.remove(ctx.tether, ctx.job.id, it)
        }

        ctx.claimedTarget = null
        ctx.claimedEntity = null
        ctx.componentIdx   = 0

        // Starts the deposit timeout clock.
        ctx.depositStartTick = now

        when (ctx.job.cooldownScope) {
            CooldownScope.PER_ENTITY -> PokemonCooldownService.markExecuted(ctx.entity.pokemon.uuid, ctx.job.id, now, cooldownTicks)
            // An unowned entity records no per-player cooldown, and this return skips nothing
            // else.
            CooldownScope.PER_PLAYER -> PlayerCooldownService.markExecuted(ctx.entity.ownerUUID ?: return, ctx.job.id, now, cooldownTicks)
        }
    }
}
