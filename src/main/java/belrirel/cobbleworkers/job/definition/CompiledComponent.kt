/*
 * Pairs a job Component with the type string naming it.
 */
package belrirel.cobbleworkers.job.definition

data class CompiledComponent(
    val type: String,
    val component: Component
)
