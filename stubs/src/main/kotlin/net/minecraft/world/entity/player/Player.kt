// Stand-in for Minecraft's players, on the game's side and on the server's.
package net.minecraft.world.entity.player

import java.util.UUID
import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level

open class Player(level: Level, uuid: UUID, val name: String) : LivingEntity(EntityType.PLAYER, level) {
    var isSpectator = false
    /**
     * Collects messages in a list, which Minecraft's Player does not keep.
     */
    val messages = mutableListOf<Component>()

    init {
        this.uuid = uuid
    }

    fun method_7325() = isSpectator
    fun method_5998(hand: InteractionHand) = getItemInHand(hand)
    fun method_7353(message: Component, overlay: Boolean) { messages += message }
}
