/*
 * Holds a job's optional requirement fields; each defaults to null, so an omitted entry stays
 * distinct from an empty list or zero.
 */
package belrirel.cobbleworkers.job.definition

data class Requirements(
    val species: List<String>? = null,
    val types: List<String>? = null,
    val abilities: List<String>? = null,
    val moves: List<String>? = null,
    val marks: List<String>? = null,
    val level: Int? = null,
    val shiny: Boolean? = null,
    val friendship: Int? = null,
    val aspects: List<String>? = null,
    val cosmetic: String? = null,
    val conditions: List<Condition>? = null
)
