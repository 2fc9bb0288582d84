package belrirel.cobbleworkers.services

import java.util.UUID

/**
 * Job cooldowns shared by all Pokémon of one player, in game ticks.
 */
object PlayerCooldownService {
    private val readyAt = mutableMapOf<Pair<UUID, String>, Long>()

    fun isOnCooldown(playerUuid: UUID, jobId: String, now: Long): Boolean {
        val key = playerUuid to jobId
        val ready = readyAt[key] ?: return false
        if (now < ready) return true
        readyAt.remove(key)
        return false
    }

    fun markExecuted(playerUuid: UUID, jobId: String, now: Long, cooldownTicks: Long) {
        readyAt[playerUuid to jobId] = now + cooldownTicks
    }
}
