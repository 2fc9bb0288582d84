/*
 * Caches one JobContext per Pokémon UUID and job id, building it on the first get; a cached
 * context whose entity was removed is dropped along with its navigation entry, then rebuilt.
 */
package belrirel.cobbleworkers.job.context

import belrirel.cobbleworkers.job.definition.Job
import belrirel.cobbleworkers.services.NavigationService
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import net.minecraft.core.BlockPos

object JobContextManager {
    /**
     * Keyed by Pokémon UUID, so a new entity reuses the key.
     */
    private val contexts = mutableMapOf<Pair<UUID, String>, JobContext>()

    fun get(pokemonEntity: PokemonEntity, job: Job, pasturePos: BlockPos): JobContext {
        val key = pokemonEntity.pokemon.uuid to job.id
        val context = contexts[key]
        if (context != null && context.entity.isRemoved) {
            contexts.remove(key)
            NavigationService.remove(pokemonEntity.pokemon.uuid)
        }
        // An existing context keeps its original pasture position.
        return contexts.getOrPut(key) { JobContext(pokemonEntity, job, pasturePos) }
    }

    fun remove(pokemonEntity: PokemonEntity) {
        // Drops that Pokémon's contexts for every job.
        contexts.keys.removeIf { it.first == pokemonEntity.pokemon.uuid }
    }

    fun removeFor(pokemonUUID: UUID) {
        contexts.keys.removeIf { it.first == pokemonUUID }
    }

    fun clear() {
        contexts.clear()
    }

    fun all(): Collection<JobContext> = contexts.values
}
