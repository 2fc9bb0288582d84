/*
 * Pairs a component type string with its still-unparsed JSON data.
 */
package belrirel.cobbleworkers.job.definition

import com.google.gson.JsonObject

data class RawComponent(
    val type: String,
    val data: JsonObject
)
