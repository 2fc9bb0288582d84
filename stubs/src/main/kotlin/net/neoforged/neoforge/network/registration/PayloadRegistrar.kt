// Stand-in for NeoForge's payload registration: PayloadRegistrar, HandlerThread and the handler types.
package net.neoforged.neoforge.network.registration

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.world.entity.player.Player
import net.neoforged.neoforge.network.PacketDistributor

enum class HandlerThread { MAIN, NETWORK }

interface IPayloadContext {
    fun player(): Player
}

fun interface IPayloadHandler<T> {
    fun handle(payload: T, context: IPayloadContext)
}

/** Version and handler thread change nothing in one process. */
class PayloadRegistrar {
    fun versioned(version: String) = this

    fun executesOn(thread: HandlerThread) = this

    /**
     * A type registered twice replaces its earlier handler in this stub, where NeoForge rejects a
     * duplicate id.
     */
    fun <T : CustomPacketPayload> playToServer(type: CustomPacketPayload.Type<T>, codec: StreamCodec<in RegistryFriendlyByteBuf, T>, handler: IPayloadHandler<T>) =
        apply { PacketDistributor.register(PacketDistributor.toServer, type, codec, handler) }

    fun <T : CustomPacketPayload> playToClient(type: CustomPacketPayload.Type<T>, codec: StreamCodec<in RegistryFriendlyByteBuf, T>, handler: IPayloadHandler<T>) =
        apply { PacketDistributor.register(PacketDistributor.toClient, type, codec, handler) }
}
