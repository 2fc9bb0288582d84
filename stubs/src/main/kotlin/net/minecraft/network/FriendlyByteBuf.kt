// Stand-in for Minecraft's packet buffers over a Netty buffer.
package net.minecraft.network

import io.netty.buffer.ByteBuf
import java.util.UUID

open class FriendlyByteBuf(val source: ByteBuf) {
    fun writeUUID(uuid: UUID) = apply {
        source.writeLong(uuid.mostSignificantBits)
        source.writeLong(uuid.leastSignificantBits)
    }
    fun readUUID() = UUID(source.readLong(), source.readLong())
    fun writeBoolean(value: Boolean) = apply { source.writeBoolean(value) }
    fun readBoolean() = source.readBoolean()
}

class RegistryFriendlyByteBuf(source: ByteBuf) : FriendlyByteBuf(source)
