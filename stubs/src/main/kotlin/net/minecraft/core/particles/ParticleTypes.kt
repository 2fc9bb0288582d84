// Stand-in for Minecraft's particle types (nothing is rendered here).
package net.minecraft.core.particles

open class ParticleOptions

object ParticleTypes {
    @JvmField val field_11207 = ParticleOptions()
}
