/*
 * Holds a list of checks on a Pokémon entity and matches only when every check passes.
 */
package belrirel.cobbleworkers.job.definition

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity

class CompiledRequirements(private val checks: List<(PokemonEntity) -> Boolean>) {
    fun matches(pokemonEntity: PokemonEntity): Boolean = checks.all { it(pokemonEntity) }

    companion object {
        /**
         * With an empty list, all() returns true, so NONE matches every entity.
         */
        val NONE = CompiledRequirements(emptyList())
    }
}
