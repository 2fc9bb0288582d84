// Stand-in for Minecraft's pack types.
package net.minecraft.server.packs

enum class PackType { SERVER_DATA;
    companion object {
        @JvmField val field_14190 = SERVER_DATA
    }
}
