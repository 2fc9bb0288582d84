/*
 * Holds navigation block-state selectors and entity selectors, both as sets.
 */
package belrirel.cobbleworkers.job.definition

data class Targets(
    val navigation: Set<BlockStateSelector>,
    val entities: Set<TargetEntitySelector>
)
