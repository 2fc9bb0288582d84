// Stand-in for Minecraft's screens (nothing is rendered here).
package net.minecraft.client.gui.screens

import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component

open class Screen(val title: Component) {
    open fun onClose() {
        Minecraft.getInstance().setScreen(null)
    }
}
