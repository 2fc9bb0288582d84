/*
 * Component data pairing string keys with JSON primitive values, plus a radius defaulting to zero.
 */
package belrirel.cobbleworkers.job.definition

import com.google.gson.JsonPrimitive

data class MutatePropertyComponent(
    val mutations: Map<String, JsonPrimitive>,
    val radius: Int = 0
) : Component()
