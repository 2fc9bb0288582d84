/*
 * Turns one component's JSON object into a typed Component, reporting bad input with
 * IllegalArgumentException.
 */
package belrirel.cobbleworkers.job.serialization

import belrirel.cobbleworkers.job.definition.Component

import com.google.gson.JsonObject

interface ComponentDecoder<T : Component> {
    val type: String

    @Throws(IllegalArgumentException::class)
    fun decode(json: JsonObject): T
}
