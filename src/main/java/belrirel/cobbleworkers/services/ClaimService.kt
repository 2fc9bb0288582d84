package belrirel.cobbleworkers.services

import net.minecraft.core.BlockPos
import java.util.UUID

/**
 * Keeps one Pokémon per target block or entity, so two workers never go for the same one.
 */
object ClaimService {
    private val blockClaims = mutableMapOf<BlockPos, UUID>()
    private val entityClaims = mutableMapOf<UUID, UUID>()

    /**
     * Stored immutable, since a mutable position changed after claiming would no longer find its
     * entry.
     */
    fun tryClaim(pos: BlockPos, pokemonUuid: UUID, now: Long): Boolean = claim(blockClaims, pos.immutable(), pokemonUuid)

    fun tryClaim(entityUuid: UUID, pokemonUuid: UUID, now: Long): Boolean = claim(entityClaims, entityUuid, pokemonUuid)

    /** Only the owner's claim is released. */
    fun release(pos: BlockPos, pokemonUuid: UUID, now: Long) {
        // This remove drops the entry only when its value is this Pokémon.
        blockClaims.remove(pos, pokemonUuid)
    }

    fun release(entityUuid: UUID, pokemonUuid: UUID, now: Long) {
        entityClaims.remove(entityUuid, pokemonUuid)
    }

    fun releaseAllFor(pokemonUuid: UUID) {
        // Every claim this Pokémon holds is dropped, in both maps.
        blockClaims.values.removeIf { it == pokemonUuid }
        entityClaims.values.removeIf { it == pokemonUuid }
    }

    fun clear() {
        blockClaims.clear()
        entityClaims.clear()
    }

    /**
     * The owner may claim again; any other Pokémon is refused until the claim is released.
     */
    private fun <K> claim(claims: MutableMap<K, UUID>, key: K, pokemonUuid: UUID): Boolean =
        claims.putIfAbsent(key, pokemonUuid).let { it == null || it == pokemonUuid }
}
