package belrirel.cobbleworkers.services

import java.util.UUID

/**
 * Per-Pokémon job cooldowns, in game ticks.
 */
object PokemonCooldownService {
    private val readyAt = mutableMapOf<Pair<UUID, String>, Long>()

    fun isOnCooldown(pokemonUuid: UUID, jobId: String, now: Long): Boolean {
        val key = pokemonUuid to jobId
        val ready = readyAt[key] ?: return false
        if (now < ready) return true
        readyAt.remove(key)
        return false
    }

    fun markExecuted(pokemonUuid: UUID, jobId: String, now: Long, cooldownTicks: Long) {
        readyAt[pokemonUuid to jobId] = now + cooldownTicks
    }
}
