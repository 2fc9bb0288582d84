// Stand-in for Fabric API's payload registry and server play networking, in one process.
package net.fabricmc.fabric.api.networking.v1

import io.netty.buffer.Unpooled
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.server.level.ServerPlayer

class PayloadTypeRegistry private constructor(private val direction: String) {
    private val codecs = HashMap<CustomPacketPayload.Type<*>, StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>>()

    fun <T : CustomPacketPayload> register(type: CustomPacketPayload.Type<T>, codec: StreamCodec<in RegistryFriendlyByteBuf, T>) {
        require(type !in codecs) { "Payload type ${type.id} is already registered for $direction" }
        @Suppress("UNCHECKED_CAST")
        codecs[type] = codec as StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>
    }

    /** Sends [payload] over the wire: encoded with its codec, decoded into a new payload. */
    internal fun transfer(payload: CustomPacketPayload): CustomPacketPayload {
        val codec = codecs[payload.type()]
            ?: throw IllegalArgumentException("Payload type ${payload.type().id} is not registered for $direction")
        val bytes = Unpooled.buffer()
        codec.encode(RegistryFriendlyByteBuf(bytes), payload)
        val decoded = codec.decode(RegistryFriendlyByteBuf(bytes))
        check(!bytes.isReadable) { "Payload ${payload.type().id} left ${bytes.readableBytes()} bytes unread" }
        // Each transfer is printed to standard output here, which Fabric does not do.
        println("  [network] $direction: ${payload.type().id} (${bytes.writerIndex()} bytes)")
        return decoded
    }

    companion object {
        private val C2S = PayloadTypeRegistry("play C2S")
        private val S2C = PayloadTypeRegistry("play S2C")

        @JvmStatic
        fun playC2S(): PayloadTypeRegistry = C2S

        @JvmStatic
        fun playS2C(): PayloadTypeRegistry = S2C
    }
}

object ServerPlayNetworking {
    private val receivers = HashMap<CustomPacketPayload.Type<*>, PlayPayloadHandler<*>>()

    @JvmStatic
    fun <T : CustomPacketPayload> registerGlobalReceiver(type: CustomPacketPayload.Type<T>, handler: PlayPayloadHandler<T>) {
        // A second handler for the same type silently replaces the first here, whereas Fabric's
        // registerGlobalReceiver keeps the first one and returns false.
        receivers[type] = handler
    }

    /** Sends to the in-process client when it is connected as [player]. */
    @JvmStatic
    fun send(player: ServerPlayer, payload: CustomPacketPayload) {
        val received = PayloadTypeRegistry.playS2C().transfer(payload)
        // The payload is encoded and decoded even when the in-process client is not connected as
        // this player, and it is then dropped, whereas Fabric sends it over that player's own
        // connection.
        if (ClientPlayNetworking.connection === player) ClientPlayNetworking.receive(received)
    }

    internal fun receive(player: ServerPlayer, payload: CustomPacketPayload) {
        @Suppress("UNCHECKED_CAST")
        val handler = receivers[payload.type()] as PlayPayloadHandler<CustomPacketPayload>? ?: return
        handler.receive(payload, Context(player))
    }

    fun interface PlayPayloadHandler<T : CustomPacketPayload> {
        fun receive(payload: T, context: Context)
    }

    class Context(private val player: ServerPlayer) {
        fun player(): ServerPlayer = player
    }
}
