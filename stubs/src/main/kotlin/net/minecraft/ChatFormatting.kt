// Stand-in for Minecraft's chat colours.
package net.minecraft

enum class ChatFormatting { GRAY, DARK_GRAY;
    companion object {
        @JvmField val field_1080 = GRAY
        @JvmField val field_1063 = DARK_GRAY
    }
}
