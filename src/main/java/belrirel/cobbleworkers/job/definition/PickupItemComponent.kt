/*
 * Component data with a single flag, removeEntity, which is true unless set to false.
 */
package belrirel.cobbleworkers.job.definition

data class PickupItemComponent(
    val removeEntity: Boolean = true
) : Component()
