// Stand-in for NeoForge's event collecting server data reload listeners.
package net.neoforged.neoforge.event

import net.minecraft.server.packs.resources.PreparableReloadListener
import net.neoforged.bus.api.Event

class AddReloadListenerEvent : Event() {
    private val added = mutableListOf<PreparableReloadListener>()

    val listeners: List<PreparableReloadListener> get() = added

    fun addListener(listener: PreparableReloadListener) {
        added.add(listener)
    }
}
