/*
 * Decodes a mutate-property component. Each entry of the required "mutations" object maps a
 * property name to a JSON primitive, which is kept as the primitive itself. An optional "radius"
 * replaces the constructor's default when optionalInt gives a value.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.MutatePropertyComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.optionalInt
import belrirel.cobbleworkers.job.serialization.requireObject
import com.google.gson.JsonObject

/**
 * {"mutations": {"age": 0, "lit": false}, "radius": 0}
 */
object MutatePropertyComponentDecoder : ComponentDecoder<MutatePropertyComponent> {
    override val type = ComponentTypes.MUTATE_PROPERTY

    override fun decode(json: JsonObject): MutatePropertyComponent {
        // Property names are not checked here. Only arrays, objects and JSON null are refused, so
        // {"age": 0, "lit": false} passes.
        val mutations = requireObject(json, "mutations").entrySet().associate { (key, value) ->
            if (!value.isJsonPrimitive) throw IllegalArgumentException("Invalid mutation '$key': expected a number, boolean or string")
            key to value.asJsonPrimitive
        }
        val component = MutatePropertyComponent(mutations)
        return component.copy(radius = optionalInt(json, "radius", min = 0) ?: component.radius)
    }
}
