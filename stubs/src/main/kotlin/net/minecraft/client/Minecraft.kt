// Stand-in for Minecraft's client: it keeps the open screen (nothing is rendered here).
package net.minecraft.client

import net.minecraft.client.gui.screens.Screen

class Minecraft private constructor() {
    var screen: Screen? = null
        private set

    fun setScreen(screen: Screen?) {
        this.screen = screen
    }

    fun method_1507(screen: Screen?) = setScreen(screen)

    companion object {
        private val INSTANCE = Minecraft()

        @JvmStatic fun getInstance() = INSTANCE
        @JvmStatic fun method_1551() = INSTANCE
    }
}
