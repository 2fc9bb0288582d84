package belrirel.cobbleworkers.services

/**
 * Per-Pokémon job cooldowns.
 */
object PokemonCooldownService : CooldownTracker()
