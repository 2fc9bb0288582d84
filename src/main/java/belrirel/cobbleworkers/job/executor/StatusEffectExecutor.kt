package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.StatusEffectComponent
import belrirel.cobbleworkers.job.serialization.ComponentTypes

import net.minecraft.server.level.ServerLevel
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.LivingEntity

/**
 * Executes [StatusEffectComponent] — applies a [MobEffectInstance]
 * to the claimed [LivingEntity].
 *
 * No-op if the target already has the effect. The effect is applied
 * with the configured duration (converted from seconds to ticks, ×20)
 * and amplifier.
 *
 * Retry semantics: FAIL if the entity no longer exists. SUCCESS if
 * the effect was applied or already present.
 */
object StatusEffectExecutor : ComponentExecutor<StatusEffectComponent> {
    override val type = ComponentTypes.STATUS_EFFECT

    override fun tick(ctx: JobContext, component: StatusEffectComponent): ExecutionResult {
        val targetEntity = ctx.claimedEntity ?: return ExecutionResult.FAIL
        val world = ctx.entity.level() as? ServerLevel ?: return ExecutionResult.FAIL
        val entity = world.getEntity(targetEntity) as? LivingEntity ?: return ExecutionResult.FAIL

        // Any existing instance counts, whatever its strength or time left, so it is never
        // refreshed or upgraded.
        if (entity.hasEffect(component.statusEffect)) return ExecutionResult.SUCCESS

        entity.addEffect(
            MobEffectInstance(
                component.statusEffect,
                component.duration * 20,
                component.amplifier,
            )
        )

        return ExecutionResult.SUCCESS
    }
}
