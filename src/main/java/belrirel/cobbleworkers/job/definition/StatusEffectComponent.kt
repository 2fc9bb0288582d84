/*
 * Pairs a mob effect with a duration and an amplifier defaulting to zero.
 */
package belrirel.cobbleworkers.job.definition

import net.minecraft.core.Holder
import net.minecraft.world.effect.MobEffect

data class StatusEffectComponent(
    val statusEffect: Holder<MobEffect>,
    val duration: Int,
    val amplifier: Int = 0,
) : Component()
