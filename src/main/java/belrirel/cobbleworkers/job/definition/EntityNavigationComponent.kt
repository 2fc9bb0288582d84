/*
 * Job component holding the selector for which entities to target.
 */
package belrirel.cobbleworkers.job.definition

data class EntityNavigationComponent(
    val target: TargetEntitySelector
) : Component()
