// Stand-in for Fabric API's server lifecycle and server world events.
package net.fabricmc.fabric.api.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel

object ServerLifecycleEvents {
    @JvmField
    val SERVER_STARTED = Event<ServerStarted> { all -> ServerStarted { s -> all.toList().forEach { it.onServerStarted(s) } } }

    @JvmField
    val SERVER_STOPPING = Event<ServerStopping> { all -> ServerStopping { s -> all.toList().forEach { it.onServerStopping(s) } } }

    fun interface ServerStarted {
        fun onServerStarted(server: MinecraftServer)
    }

    fun interface ServerStopping {
        fun onServerStopping(server: MinecraftServer)
    }
}

object ServerWorldEvents {
    @JvmField
    val UNLOAD = Event<Unload> { all -> Unload { s, w -> all.toList().forEach { it.onWorldUnload(s, w) } } }

    fun interface Unload {
        fun onWorldUnload(server: MinecraftServer, world: ServerLevel)
    }
}
