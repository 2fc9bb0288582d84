/*
 * Component data with a block state selector target; requiresAirAbove is false unless set.
 */
package belrirel.cobbleworkers.job.definition

data class NavigationComponent(
    val target: BlockStateSelector,
    val requiresAirAbove: Boolean = false
) : Component()
