package belrirel.cobbleworkers.services

import belrirel.cobbleworkers.config.ConfigManager
import net.minecraft.core.BlockPos
import java.util.UUID

/**
 * Keeps one Pokémon per target block or entity, so two workers never go for the same one.
 */
object ClaimService {
    private data class Claim(val owner: UUID, val tick: Long)

    private val blockClaims = mutableMapOf<BlockPos, Claim>()
    private val entityClaims = mutableMapOf<UUID, Claim>()

    fun tryClaim(pos: BlockPos, pokemonUuid: UUID, now: Long): Boolean = claim(blockClaims, pos.immutable(), pokemonUuid, now)

    fun tryClaim(entityUuid: UUID, pokemonUuid: UUID, now: Long): Boolean = claim(entityClaims, entityUuid, pokemonUuid, now)

    /** Only the owner's claim is released. */
    fun release(pos: BlockPos, pokemonUuid: UUID, now: Long) {
        if (blockClaims[pos]?.owner == pokemonUuid) blockClaims.remove(pos)
    }

    fun release(entityUuid: UUID, pokemonUuid: UUID, now: Long) {
        if (entityClaims[entityUuid]?.owner == pokemonUuid) entityClaims.remove(entityUuid)
    }

    fun releaseAllFor(pokemonUuid: UUID) {
        blockClaims.values.removeIf { it.owner == pokemonUuid }
        entityClaims.values.removeIf { it.owner == pokemonUuid }
    }

    fun clear() {
        blockClaims.clear()
        entityClaims.clear()
    }

    /**
     * The owner may claim again. A claim older than the navigation timeout is stale (its walk has
     * timed out, or its worker was paused while walking), so another Pokémon may take it over.
     */
    private fun <K> claim(claims: MutableMap<K, Claim>, key: K, pokemonUuid: UUID, now: Long): Boolean {
        val existing = claims[key]
        if (existing != null && existing.owner != pokemonUuid &&
            now - existing.tick <= ConfigManager.config.navigationTimeoutTicks) return false
        claims[key] = Claim(pokemonUuid, now)
        return true
    }
}
