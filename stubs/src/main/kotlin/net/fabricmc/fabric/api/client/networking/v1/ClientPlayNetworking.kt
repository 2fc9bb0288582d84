// Stand-in for Fabric API's client play networking; the client is connected to one in-process ServerPlayer.
package net.fabricmc.fabric.api.client.networking.v1

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.server.level.ServerPlayer

object ClientPlayNetworking {
    private val receivers = HashMap<CustomPacketPayload.Type<*>, PlayPayloadHandler<*>>()

    /** The server-side player this client plays as; set by the launcher. */
    internal var connection: ServerPlayer? = null

    @JvmStatic
    fun <T : CustomPacketPayload> registerGlobalReceiver(type: CustomPacketPayload.Type<T>, handler: PlayPayloadHandler<T>) {
        // A second handler for the same type replaces the first here, while Fabric keeps the first
        // and returns false.
        receivers[type] = handler
    }

    @JvmStatic
    fun send(payload: CustomPacketPayload) {
        val player = checkNotNull(connection) { "Cannot send packets when not in game!" }
        ServerPlayNetworking.receive(player, PayloadTypeRegistry.playC2S().transfer(payload))
    }

    internal fun receive(payload: CustomPacketPayload) {
        @Suppress("UNCHECKED_CAST")
        val handler = receivers[payload.type()] as PlayPayloadHandler<CustomPacketPayload>? ?: return
        handler.receive(payload, Context())
    }

    fun interface PlayPayloadHandler<T : CustomPacketPayload> {
        fun receive(payload: T, context: Context)
    }

    class Context internal constructor()
}
