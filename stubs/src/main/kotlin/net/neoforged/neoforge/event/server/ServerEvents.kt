// Stand-in for NeoForge's server lifecycle events on the game bus.
package net.neoforged.neoforge.event.server

import net.minecraft.server.MinecraftServer
import net.neoforged.bus.api.Event

class ServerStartedEvent(val server: MinecraftServer) : Event()

class ServerStoppingEvent(val server: MinecraftServer) : Event()
