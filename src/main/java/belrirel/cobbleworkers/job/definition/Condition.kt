package belrirel.cobbleworkers.job.definition

/**
 * Defines environmental or behavioral conditions that can be evaluated during job execution.
 * These represent simple boolean checks on the world or the Pokémon.
 */
enum class Condition {
    /**
     * Each value names one boolean check evaluated during job execution.
     */
    IN_WATER,         // Is the Pokémon currently in water
    IS_NIGHT,         // Is it nighttime
    IS_DAY,           // Is it daytime
    IS_RAINING,       // Is it raining
    IS_THUNDERING,    // Is it thundering
}
