package belrirel.cobbleworkers.job.context

/**
 * Differentiate between standard loot table generation (e.g., a chest) and
 * synthetic block breaks (e.g., a farmer harvesting crops).
 */
enum class LootGenerationContext {
    /**
     * Chooses which loot path is used: a fixed table or a simulated block break.
     */
    STATIC_TABLE,
    BLOCK_BREAK,
}
