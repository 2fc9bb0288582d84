/*
 * Payload that names, by UUID, the Pokémon entity whose rest state a player wants toggled. Its
 * stream codec and type are built once in the companion.
 */
package belrirel.cobbleworkers.net

import java.util.UUID
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

class RestInteractPacket(val pokemonUUID: UUID) : CustomPacketPayload {

    override fun type(): CustomPacketPayload.Type<RestInteractPacket> = TYPE

    fun write(buf: FriendlyByteBuf) {
        buf.writeUUID(pokemonUUID)
    }

    companion object {
        val ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("cobbleworkers", "rest_interact")

        val TYPE = CustomPacketPayload.Type<RestInteractPacket>(ID)

        /**
         * The encoder delegates to write, which emits only the UUID, and the decoder reads one
         * UUID back, so both sides must change together.
         */
        val PACKET_CODEC = StreamCodec.of<RegistryFriendlyByteBuf, RestInteractPacket>(
            { buf, pkt -> pkt.write(buf) },
            { buf -> RestInteractPacket(buf.readUUID()) }
        )
    }
}
