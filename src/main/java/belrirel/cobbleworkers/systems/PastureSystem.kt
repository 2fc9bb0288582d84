package belrirel.cobbleworkers.systems

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.cache.InfrastructureCache
import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.cache.TargetEntityCache
import belrirel.cobbleworkers.job.JobRegistry
import belrirel.cobbleworkers.job.JobStateMachine
import belrirel.cobbleworkers.job.JobUtils
import belrirel.cobbleworkers.job.context.JobContextManager
import belrirel.cobbleworkers.job.definition.Job
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.services.NavigationService
import belrirel.cobbleworkers.services.RestManager

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon

import java.util.UUID

import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level

object PastureSystem {
    /** Per-Pokemon job eligibility cache: uuid → (tick computed, list of eligible jobs). */
    private val eligibilityCache = object : LinkedHashMap<UUID, EligibilityCacheEntry>(1024, 0.75f, true) {
        // Access-order mode makes this an LRU map: once an insert pushes it past 1024 entries, the
        // least recently read or written Pokémon is dropped.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<UUID, EligibilityCacheEntry>) = size > 1024
    }
    private const val CACHE_TTL = 100L  // 5 seconds

    private data class EligibilityCacheEntry(val tick: Long, val jobs: List<Job>)

    private fun jobsForPokemon(pokemonEntity: PokemonEntity, currentTick: Long): List<Job> {
        val uuid = pokemonEntity.pokemon.uuid
        val cached = eligibilityCache[uuid]
        /**
         * Strict less-than: an entry computed at tick 1000 is reused through tick 1099 and
         * recomputed at 1100, so shouldExecute results can be up to 99 ticks stale.
         */
        if (cached != null && currentTick - cached.tick < CACHE_TTL) return cached.jobs
        val jobs = JobRegistry.all().filter { JobUtils.shouldExecute(it, pokemonEntity) }
        eligibilityCache[uuid] = EligibilityCacheEntry(currentTick, jobs)
        return jobs
    }

    /**
     * Runs the pasture scan systems, then ticks the eligible jobs of every active tethered Pokémon.
     */
    fun tickPasture(world: Level, blockPos: BlockPos, pastureBlock: PokemonPastureBlockEntity) {
        if (world.isClientSide) return

        // Scan failures are logged here so the per-Pokémon job ticks below still run.
        try {
            PastureDeferredScanSystem.tick(world, blockPos)
            PastureEntityScanSystem.tick(world, blockPos)
        } catch (e: Exception) {
            Cobbleworkers.LOGGER.error("Error processing PastureSystem.tickPasture.", e)
        }

        for (tethering in pastureBlock.tetheredPokemon) {
            val pokemon = tethering.pokemon ?: continue
            if (pokemon.isFainted()) continue
            val pokemonEntity = pokemon.entity

            // A tethered Pokémon with no entity has its contexts, claims and navigation released
            // instead of holding them while absent.
            if (pokemonEntity == null) {
                invalidate(pokemon.uuid)
                continue
            }

            // Skip Pokémon in SLEEP pose
            if (pokemonEntity.currentPoseType == PoseType.SLEEP) continue

            // Skip Pokémon that are resting
            if (RestManager.isResting(pokemon)) continue

            // Sleeping or resting Pokémon reach here without invalidation, so their state survives
            // the pause. Each Pokémon is isolated so one failure does not stop the rest of the
            // pasture.
            try {
                tickPokemon(world, blockPos, pokemonEntity)
            } catch (e: Exception) {
                Cobbleworkers.LOGGER.error("Error ticking pastured Pokémon", e)
            }
        }
    }

    private fun tickPokemon(world: Level, pasturePos: BlockPos, pokemonEntity: PokemonEntity) {
        // Same cleanup as a missing entity, for entities removed or now in another level.
        if (pokemonEntity.isRemoved || pokemonEntity.level() != world) {
            invalidate(pokemonEntity.pokemon.uuid)
            return
        }

        val currentTick = world.gameTime

        // Filter jobs to only those this Pokémon can actually do (with cached eligibility)
        val jobs = jobsForPokemon(pokemonEntity, currentTick)

        // Tick each eligible job's state machine
        for (job in jobs) {
            val ctx = JobContextManager.get(pokemonEntity, job, pasturePos)
            JobStateMachine.tick(ctx, currentTick)
        }
    }

    /** Clears all eligibility cache entries. */
    fun clear() {
        // Only eligibility is cleared; contexts, claims and navigation are left as they are.
        eligibilityCache.clear()
    }

    /**
     * Clears all cached state for a Pokémon.
     */
    private fun invalidate(pokemonUuid: UUID) {
        eligibilityCache.remove(pokemonUuid)
        JobContextManager.removeFor(pokemonUuid)
        ClaimService.releaseAllFor(pokemonUuid)
        NavigationService.remove(pokemonUuid)
    }

    /**
     * Called when a pasture is broken.
     * Invalidates all cached state for every Pokémon that was tethered.
     */
    fun onPastureBroken(pastureBlock: PokemonPastureBlockEntity) {
        // With no level nothing is released, not even the pasture-keyed caches.
        val world = pastureBlock.level ?: return
        if (world.isClientSide) return

        for (tethering in pastureBlock.tetheredPokemon) {
            val pokemon = tethering.pokemon ?: continue
            invalidate(pokemon.uuid)
        }

        // Invalidate all infrastructure caches for this pasture block position.
        InfrastructureCache.remove(pastureBlock.blockPos)
        TargetCache.remove(pastureBlock.blockPos)
        TargetEntityCache.remove(pastureBlock.blockPos)
        PastureDeferredScanSystem.cleanup(pastureBlock.blockPos)
        PastureEntityScanSystem.cleanup(pastureBlock.blockPos)
    }
}
