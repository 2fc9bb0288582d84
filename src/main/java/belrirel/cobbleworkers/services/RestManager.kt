package belrirel.cobbleworkers.services

import com.cobblemon.mod.common.pokemon.Pokemon

/**
 * A resting Pokémon does no work. The flag lives in the Pokémon's persistent data, so it lasts as
 * long as the Pokémon does.
 */
object RestManager {
    private const val RESTING_KEY = "cobbleworkers_resting"

    /** Returns the new state. */
    fun toggleRest(pokemon: Pokemon): Boolean {
        val resting = !isResting(pokemon)
        pokemon.persistentData.putBoolean(RESTING_KEY, resting)
        // Stops the walk it was on, so it idles at once.
        if (resting) pokemon.entity?.navigation?.stop()
        return resting
    }

    /**
     * An absent key reads as false, so a Pokémon never toggled is working.
     */
    fun isResting(pokemon: Pokemon): Boolean = pokemon.persistentData.getBoolean(RESTING_KEY)
}
