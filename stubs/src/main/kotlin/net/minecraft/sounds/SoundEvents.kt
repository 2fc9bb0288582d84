// Stand-in for Minecraft's sounds (nothing is played here).
package net.minecraft.sounds

class SoundEvent(val name: String)

enum class SoundSource { BLOCKS;
    companion object {
        @JvmField val field_15245 = BLOCKS
    }
}

object SoundEvents {
    @JvmField val field_15008 = SoundEvent("entity.villager.no")
    @JvmField val field_26980 = SoundEvent("ui.button.click")
}
