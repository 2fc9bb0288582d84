package belrirel.cobbleworkers.job

import belrirel.cobbleworkers.job.definition.Condition
import belrirel.cobbleworkers.job.definition.Job
import belrirel.cobbleworkers.job.definition.Requirements
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity

/**
 * Stateless evaluator that decides whether a Pokémon entity may take a job, based on the job's
 * Requirements.
 */
object JobUtils {

    /**
     * Groups together all job requirement evaluation methods.
     *
     * @param job The [Job] specifying job requirements.
     * @param pokemonEntity The [PokemonEntity] to be evaluated.
     * @return `true` if the entity meets all job requirements, `false` otherwise.
     */
    fun shouldExecute(
        job: Job,
        pokemonEntity: PokemonEntity
    ): Boolean {
        // Every check returns true when its requirement is null or empty, so a job with no
        // requirements always executes. The && chain stops at the first failing check, so later
        // checks never run for an entity that has already failed.
        return with(job.requirements) {
            isOfSpecies(this, pokemonEntity) &&
            isOfType(this, pokemonEntity) &&
            knowsMove(this, pokemonEntity) &&
            hasAbility(this, pokemonEntity) &&
            hasMark(this, pokemonEntity) &&
            isOfLevel(this, pokemonEntity) &&
            isShiny(this, pokemonEntity) &&
            meetsCondition(this, pokemonEntity) &&
            hasFriendship(this, pokemonEntity) &&
            hasAspect(this, pokemonEntity) &&
            hasCosmetic(this, pokemonEntity)
        }
    }

    /**
     * Checks whether the entity's species is in the requirement list.
     *
     * @param requirements The list of valid species names to check against.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the species is valid.
     */
    private fun isOfSpecies(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        val requirement = requirements.species
        // An empty list counts the same as an unset requirement, so it does not reject every
        // species.
        if (requirement.isNullOrEmpty()) return true
        // Only the entity's species name is lowercased; the list is matched as written, so species
        // entries must already be lowercase or they never match. Types, moves, abilities and marks
        // compare ignoring case instead.
        return requirement.contains(pokemonEntity.pokemon.species.name.lowercase())
    }

    /**
     * Checks whether the entity has any of the required types.
     *
     * @param requirements The list of acceptable Pokémon types.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity matches one of the required types.
     */
    private fun isOfType(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        val requirement = requirements.types
        if (requirement.isNullOrEmpty()) return true
        // Passes if any required type equals any of the entity's types, so a dual-type entity
        // matches a requirement that names either type.
        return requirement.any { type ->
            pokemonEntity.pokemon.types.any { entityType ->
                entityType.name.equals(type, ignoreCase = true)
            }
        }
    }

    /**
     * Checks whether the entity knows any of the required moves.
     *
     * @param requirements The list of acceptable move names.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity knows one of the required moves.
     */
    private fun knowsMove(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        val requirement = requirements.moves
        if (requirement.isNullOrEmpty()) return true
        // Passes if the move set holds any one of the listed moves; it does not need all of them.
        return requirement.any { move ->
            pokemonEntity.pokemon.moveSet.any { entityMove ->
                entityMove.name.equals(move, ignoreCase = true)
            }
        }
    }

    /**
     * Checks whether the entity has a required ability.
     *
     * @param requirements The list of valid ability names.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity has one of the valid abilities.
     */
    private fun hasAbility(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        val requirement = requirements.abilities
        if (requirement.isNullOrEmpty()) return true
        return requirement.any { ability ->
            pokemonEntity.pokemon.ability.name.equals(ability, ignoreCase = true)
        }
    }

    /**
     * Checks whether the entity has any of the required marks.
     *
     * @param requirements The list of acceptable marks.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity has one of the marks.
     */
    private fun hasMark(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        val requirement = requirements.marks
        if (requirement.isNullOrEmpty()) return true
        return requirement.any { requiredMark ->
            pokemonEntity.pokemon.marks.any { entityMark ->
                entityMark.name.equals(requiredMark, ignoreCase = true)
            }
        }
    }

    /**
     * Validates the entity's level.
     *
     * @param requirements The required level.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity level is high enough.
     */
    private fun isOfLevel(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        // Minimum level, inclusive: a requirement of 10 accepts level 10 and above.
        val requirement = requirements.level ?: return true
        return pokemonEntity.pokemon.level >= requirement
    }

    /**
     * Checks whether the entity meets a shiny requirement.
     *
     * @param requirements The expected shiny state.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity matches the expected shiny state.
     */
    private fun isShiny(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        // Null means either state is accepted; false asks for a non-shiny entity only.
        val requirement = requirements.shiny ?: return true
        return pokemonEntity.pokemon.shiny == requirement
    }

    /**
     * Checks whether the entity has a required cosmetic item.
     *
     * @param requirements The cosmetic identifier.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity has the cosmetic.
     */
    private fun hasCosmetic(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        val requirement = requirements.cosmetic
        if (requirement.isNullOrEmpty()) return true
        // Exact, case-sensitive comparison against the string form of the cosmetic item, so the
        // requirement must be written exactly as that string renders.
        return pokemonEntity.pokemon.cosmeticItem.item.toString() == requirement
    }

    /**
     * Checks whether the entity has at least one matching aspect.
     *
     * @param requirements The list of acceptable aspects.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity has at least one matching aspect.
     */
    private fun hasAspect(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        val requirement = requirements.aspects
        if (requirement.isNullOrEmpty()) return true
        // Aspects match case-sensitively through set intersection; one shared aspect is enough,
        // e.g. entity {"shiny","male"} and requirement {"male"} passes.
        val entityAspects = pokemonEntity.pokemon.aspects.toSet()
        val requirementAspects = requirement.toSet()
        return entityAspects.intersect(requirementAspects).isNotEmpty()
    }

    /**
     * Validates the entity's friendship level.
     *
     * @param requirements The required friendship level.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether the entity meets the required friendship level.
     */
    private fun hasFriendship(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        // Minimum friendship, inclusive: a requirement of 100 accepts 100 and above.
        val requirement = requirements.friendship ?: return true
        return pokemonEntity.pokemon.friendship >= requirement
    }

    /**
     * Checks whether all required environmental conditions are met.
     *
     * @param requirements The list of required [Condition] enums.
     * @param pokemonEntity The entity to evaluate.
     * @return Whether all conditions are satisfied.
     */
    private fun meetsCondition(
        requirements: Requirements,
        pokemonEntity: PokemonEntity
    ): Boolean {
        val requirement = requirements.conditions
        if (requirement.isNullOrEmpty()) return true
        // Conditions are AND-ed: every listed condition must hold, unlike the other list
        // requirements, which pass on any single match.
        return requirement.all{ condition ->
            when (condition) {
                Condition.IN_WATER -> pokemonEntity.isInWater
                // Uses the entity's own level (its world); the day and night checks come from the
                // world itself, so both can be false at once depending on how it defines them.
                Condition.IS_DAY -> pokemonEntity.level().isDay
                Condition.IS_NIGHT -> pokemonEntity.level().isNight
                Condition.IS_RAINING -> pokemonEntity.level().isRaining
                Condition.IS_THUNDERING -> pokemonEntity.level().isThundering
            }
        }
    }
}
