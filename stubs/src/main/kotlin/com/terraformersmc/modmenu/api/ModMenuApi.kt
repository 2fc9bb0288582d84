// Stand-in for Mod Menu's API: a mod hands out a factory for its config screen.
package com.terraformersmc.modmenu.api

import net.minecraft.client.gui.screens.Screen

interface ModMenuApi {
    /**
     * Abstract here; Mod Menu's default returns no screen.
     */
    fun getModConfigScreenFactory(): ConfigScreenFactory<*>
}

fun interface ConfigScreenFactory<S : Screen> {
    fun create(parent: Screen): S
}
