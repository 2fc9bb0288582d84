// Stand-in for NeoForge's mod-bus event in which payload types are registered.
package net.neoforged.neoforge.network.event

import net.neoforged.bus.api.Event
import net.neoforged.neoforge.network.registration.PayloadRegistrar

class RegisterPayloadHandlersEvent : Event() {
    fun registrar(modId: String): PayloadRegistrar = PayloadRegistrar()
}
