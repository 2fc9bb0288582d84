/*
 * Holds entity type strings plus a nullable list of item strings.
 */
package belrirel.cobbleworkers.job.definition

data class TargetEntitySelector(
    val types: List<String>,
    val items: List<String>?
)
