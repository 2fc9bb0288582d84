/*
 * Turns a job's Requirements into a list of predicates over a PokemonEntity, after first logging
 * warnings for values that look out of range or unknown. compile calls validate, then adds one
 * check for each field that is set; a null, blank or empty field adds nothing, so an all-empty
 * Requirements yields CompiledRequirements.NONE. Name lists go through normalized, so they match
 * by trimmed, lower-cased names. validate only logs and never removes a check.
 */
package belrirel.cobbleworkers.job.serialization

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.job.definition.CompiledRequirements
import belrirel.cobbleworkers.job.definition.Condition
import belrirel.cobbleworkers.job.definition.Requirements
import com.cobblemon.mod.common.api.abilities.Abilities
import com.cobblemon.mod.common.api.moves.Moves
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.types.ElementalTypes
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_2960
import net.minecraft.class_7923

/**
 * Compiles a [Requirements] into a [CompiledRequirements]. Also validates what it can against Cobblemon's
 * databases (if available yet) and logs a warning for any unknown species / move / ability / type / cosmetic item.
 */
object RequirementsCompiler {

    /**
     * These bounds are used only for warnings in validate; compile still builds checks for values
     * outside them.
     */
    private const val MAX_LEVEL = 100
    private const val MAX_FRIENDSHIP = 255

    fun compile(jobId: String, req: Requirements): CompiledRequirements {
        validate(jobId, req)

        val checks = buildList<(PokemonEntity) -> Boolean> {
            // Each threshold check passes at or above the value, e.g. level 20 passes a level-20
            // or level-25 Pokémon and fails a level-19 one.
            req.level?.let { level -> add { it.pokemon.level >= level } }
            req.friendship?.let { friendship -> add { it.pokemon.friendship >= friendship } }
            req.shiny?.let { wantShiny -> add { it.pokemon.shiny == wantShiny } }

            // distinct drops repeated conditions, so each condition's predicate is added once.
            req.conditions?.distinct()?.forEach { condition ->
                add(conditionCheck(condition))
            }
            
            // Lists are any-of: species [" Pikachu", "eevee"] becomes {pikachu, eevee}, and a
            // Pokémon passes if its lower-cased species name is in that set. Types, moves and
            // marks pass if at least one of the Pokémon's entries matches.
            normalized(req.species)?.let { species ->
                add { it.pokemon.species.name.lowercase() in species }
            }
            normalized(req.abilities)?.let { abilities ->
                add { it.pokemon.ability.name.lowercase() in abilities }
            }
            normalized(req.types)?.let { types ->
                add { pkmn -> pkmn.pokemon.types.any { it.name.lowercase() in types } }
            }
            normalized(req.moves)?.let { moves ->
                add { pkmn -> pkmn.pokemon.moveSet.any { it.name.lowercase() in moves } }
            }
            normalized(req.marks)?.let { marks ->
                add { pkmn -> pkmn.pokemon.marks.any { it.name.lowercase() in marks } }
            }

            // Aspects are matched exactly as written, without trimming or lower-casing.
            req.aspects?.takeIf { it.isNotEmpty() }?.let { aspects ->
                val required = aspects.toSet()
                add { pkmn -> pkmn.pokemon.aspects.any { it in required } }
            }

            req.cosmetic?.takeIf { it.isNotBlank() }?.let { item ->
                val id = class_2960.method_12829(item.trim().lowercase())
                // If the string does not parse to an id, no cosmetic check is added, so this
                // requirement is skipped; validate logs that case.
                if (id != null) { add { pkmn -> class_7923.field_41178.method_10221(pkmn.pokemon.cosmeticItem.method_7909()) == id } }
            }
        }

        return if (checks.isEmpty()) CompiledRequirements.NONE else CompiledRequirements(checks)
    }

    /**
     * Every predicate reads the entity and its world at call time, so a compiled requirement can
     * pass on one call and fail on a later one.
     */
    private fun conditionCheck(condition: Condition): (PokemonEntity) -> Boolean = when (condition) {
        Condition.IN_WATER -> { pkmn ->
            pkmn.method_5799()
        }
        Condition.IS_DAY -> { pkmn ->
            pkmn.method_37908().method_8530()
        }
        Condition.IS_NIGHT -> { pkmn ->
            pkmn.method_37908().method_23886()
        }
        Condition.IS_RAINING -> { pkmn ->
            pkmn.method_37908().method_8419()
        }
        Condition.IS_THUNDERING -> { pkmn ->
            pkmn.method_37908().method_8546()
        }
    }

    /**
     * Returns null instead of an empty set, so an empty list adds no check; [" A", "a"] becomes
     * {a}.
     */
    private fun normalized(values: List<String>?): Set<String>? =
        values?.map { it.trim().lowercase() }?.toSet()?.takeIf { it.isNotEmpty() }

    private fun validate(jobId: String, req: Requirements) {
        fun warn(message: String) = Cobbleworkers.LOGGER.warn("Job '$jobId' requirement: $message")

        req.level?.let { if (it !in 1..MAX_LEVEL) warn("level $it is outside 1..$MAX_LEVEL") }
        req.friendship?.let { if (it !in 0..MAX_FRIENDSHIP) warn("friendship $it is outside 0..$MAX_FRIENDSHIP") }

        normalized(req.types)?.forEach {
            if (ElementalTypes.get(it) == null) warn("unknown type '$it'")
        }

        // Species, moves and abilities are checked only when their registry holds entries, so
        // validation before they load logs nothing for them. Types are always checked.
        if (PokemonSpecies.count() > 0) normalized(req.species)?.forEach {
            if (PokemonSpecies.getByName(it) == null) warn("unknown species '$it'")
        }
        if (Moves.count() > 0) normalized(req.moves)?.forEach {
            if (Moves.getByName(it) == null) warn("unknown move '$it'")
        }
        if (Abilities.count() > 0) normalized(req.abilities)?.forEach {
            if (Abilities.get(it) == null) warn("unknown ability '$it'")
        }
        req.cosmetic?.takeIf { it.isNotBlank() }?.let { item ->
            val id = class_2960.method_12829(item.trim().lowercase())
            if (id == null || !class_7923.field_41178.method_10250(id)) warn("unknown cosmetic item '$item'")
        }
    }
}
