// Stand-in for Minecraft's status effects.
package net.minecraft.world.effect

import net.minecraft.core.Holder
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation

class MobEffect {
    override fun toString() = BuiltInRegistries.MOB_EFFECT.getKey(this).toString()
}

class MobEffectInstance(val effect: Holder<MobEffect>, duration: Int, val amplifier: Int = 0) {
    var duration = duration
        private set

    /**
     * Only counts down, whereas Minecraft also applies the effect and never counts down an
     * infinite duration of -1.
     */
    fun tick() { duration-- }
    override fun toString() = "${effect.value()} x${amplifier + 1}, $duration ticks"
}

object MobEffects {
    @JvmField val REGENERATION = register("regeneration")
    @JvmField val SPEED = register("speed")

    private fun register(name: String): Holder<MobEffect> {
        val id = ResourceLocation.fromNamespaceAndPath("minecraft", name)
        BuiltInRegistries.MOB_EFFECT.register(id, MobEffect())
        return BuiltInRegistries.MOB_EFFECT.getHolder(id).get()
    }

    internal fun bootstrap() {}
}
