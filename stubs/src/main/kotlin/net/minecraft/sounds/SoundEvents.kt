// Stand-in for Minecraft's sounds (nothing is played here).
package net.minecraft.sounds

class SoundEvent(val name: String)

enum class SoundSource { MASTER, BLOCKS;
    companion object {
        @JvmField val field_15245 = BLOCKS
    }
}

object SoundEvents {
    @JvmField val VILLAGER_NO = SoundEvent("entity.villager.no")
    @JvmField val UI_BUTTON_CLICK = SoundEvent("ui.button.click")
    @JvmField val field_15008 = VILLAGER_NO
    @JvmField val field_26980 = UI_BUTTON_CLICK
}
