/*
 * Payload pairing a Pokémon's UUID with whether it is resting. It serializes through a stream
 * codec defined in its companion.
 */
package belrirel.cobbleworkers.net

import java.util.UUID
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

class RestStateSyncPacket(
    val pokemonUUID: UUID,
    val isResting: Boolean
) : CustomPacketPayload {

    override fun type() = TYPE

    companion object {
        val ID = ResourceLocation.fromNamespaceAndPath("cobbleworkers", "rest_state_sync")
        val TYPE = CustomPacketPayload.Type<RestStateSyncPacket>(ID)
        val PACKET_CODEC = StreamCodec.of<RegistryFriendlyByteBuf, RestStateSyncPacket>(
            { buf, pkt ->
                buf.writeUUID(pkt.pokemonUUID)
                // The boolean follows the UUID, matching the decoder, which calls readUUID before
                // readBoolean because Kotlin evaluates arguments left to right. Reordering only
                // one side would misread the stream.
                buf.writeBoolean(pkt.isResting)
            },
            { buf -> RestStateSyncPacket(buf.readUUID(), buf.readBoolean()) }
        )
    }
}
