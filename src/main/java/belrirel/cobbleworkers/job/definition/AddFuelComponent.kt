/*
 * Job component with fuel defaults of 80 burn time and five charges.
 */
package belrirel.cobbleworkers.job.definition

data class AddFuelComponent(
    val burnTime: Int = 80,
    val burnCharges: Int = 5
): Component()
