// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level

import java.util.UUID
import net.minecraft.world.entity.player.Player

class ServerPlayer(level: ServerLevel, uuid: UUID, name: String) : Player(level, uuid, name) {
    fun serverLevel(): ServerLevel = level() as ServerLevel
}
