// Stand-in for Minecraft's stream codecs.
package net.minecraft.network.codec

fun interface StreamEncoder<O, T> {
    fun encode(buf: O, value: T)
}

fun interface StreamDecoder<I, T> {
    fun decode(buf: I): T
}

interface StreamCodec<B, V> : StreamEncoder<B, V>, StreamDecoder<B, V> {
    companion object {
        @JvmStatic
        fun <B, V> of(encoder: StreamEncoder<B, V>, decoder: StreamDecoder<B, V>): StreamCodec<B, V> = object : StreamCodec<B, V> {
            override fun encode(buf: B, value: V) = encoder.encode(buf, value)
            override fun decode(buf: B) = decoder.decode(buf)
        }
    }
}
