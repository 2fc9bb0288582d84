package belrirel.cobbleworkers.services

import java.util.UUID

/**
 * Job cooldowns in game ticks, keyed by a UUID and a job id.
 */
open class CooldownTracker {
    private val readyAt = mutableMapOf<Pair<UUID, String>, Long>()

    fun isOnCooldown(uuid: UUID, jobId: String, now: Long): Boolean {
        val key = uuid to jobId
        val ready = readyAt[key] ?: return false
        // With a cooldown of 100 marked at tick 0, tick 99 is blocked and tick 100 is not.
        if (now < ready) return true
        // Expired entries are dropped when read, so the map does not keep them.
        readyAt.remove(key)
        return false
    }

    fun markExecuted(uuid: UUID, jobId: String, now: Long, cooldownTicks: Long) {
        readyAt[uuid to jobId] = now + cooldownTicks
    }
}
