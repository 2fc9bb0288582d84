package belrirel.cobbleworkers.services

/**
 * Job cooldowns shared by all Pokémon of one player.
 */
object PlayerCooldownService : CooldownTracker()
