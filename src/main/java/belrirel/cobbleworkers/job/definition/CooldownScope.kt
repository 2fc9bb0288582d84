package belrirel.cobbleworkers.job.definition

/**
 * Scope of cooldown enforcement for action components.
 */
enum class CooldownScope {
    /** Each entity has its own cooldown. */
    PER_ENTITY,

    /** Cooldown shared across all entities owned by a player. */
    PER_PLAYER
}
