// Stand-in for NeoForge's PacketDistributor: payloads go through their codecs between the server and the one in-process client.
package net.neoforged.neoforge.network

import io.netty.buffer.Unpooled
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.neoforged.neoforge.network.registration.IPayloadContext
import net.neoforged.neoforge.network.registration.IPayloadHandler

object PacketDistributor {
    internal class Channel<T : CustomPacketPayload>(
        private val codec: StreamCodec<in RegistryFriendlyByteBuf, T>,
        private val handler: IPayloadHandler<T>
    ) {
        /**
         * The handler runs at once on the caller's thread after an encode and decode round trip,
         * unlike NeoForge, which sends over the connection and queues main-thread handlers.
         */
        fun deliver(payload: CustomPacketPayload, player: ServerPlayer) {
            val buf = RegistryFriendlyByteBuf(Unpooled.buffer())
            @Suppress("UNCHECKED_CAST")
            codec.encode(buf, payload as T)
            val received = codec.decode(buf)
            println("  [network] ${payload.type().id} (${buf.source.writerIndex()} bytes)")
            handler.handle(received, object : IPayloadContext {
                override fun player(): Player = player
            })
        }
    }

    internal val toServer = mutableMapOf<ResourceLocation, Channel<*>>()
    internal val toClient = mutableMapOf<ResourceLocation, Channel<*>>()

    /** The server player the in-process client plays as; set by the launcher. */
    internal var clientPlayer: ServerPlayer? = null

    internal fun <T : CustomPacketPayload> register(
        channels: MutableMap<ResourceLocation, Channel<*>>,
        type: CustomPacketPayload.Type<T>,
        codec: StreamCodec<in RegistryFriendlyByteBuf, T>,
        handler: IPayloadHandler<T>
    ) {
        channels[type.id] = Channel(codec, handler)
    }

    /** Delivers to the client when [player] is the one the client is connected as. */
    @JvmStatic
    fun sendToPlayer(player: ServerPlayer, payload: CustomPacketPayload) {
        val channel = channel(toClient, payload, "client")
        // A payload for any other player is dropped silently here, while NeoForge sends it to that
        // player.
        if (player == clientPlayer) channel.deliver(payload, player)
    }

    @JvmStatic
    fun sendToServer(payload: CustomPacketPayload) {
        val channel = channel(toServer, payload, "server")
        val player = clientPlayer ?: throw IllegalStateException("The client is not connected to a server")
        channel.deliver(payload, player)
    }

    private fun channel(channels: Map<ResourceLocation, Channel<*>>, payload: CustomPacketPayload, side: String): Channel<*> {
        val id = payload.type().id
        return channels[id] ?: throw IllegalStateException("Payload $id is not registered to be sent to the $side")
    }
}
