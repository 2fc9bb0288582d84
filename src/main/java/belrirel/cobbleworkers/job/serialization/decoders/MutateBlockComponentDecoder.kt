/*
 * Decodes a mutate-block component from a required "replacement" block selector and an optional
 * "radius". The selector is decoded first, and the radius keeps the constructor's value when
 * optionalInt gives null.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.MutateBlockComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.decodeBlockStateSelector
import belrirel.cobbleworkers.job.serialization.optionalInt
import belrirel.cobbleworkers.job.serialization.requireObject
import com.google.gson.JsonObject

/**
 * {"replacement": {block selector}, "radius": 0}
 */
object MutateBlockComponentDecoder : ComponentDecoder<MutateBlockComponent> {
    override val type = ComponentTypes.MUTATE_BLOCK

    override fun decode(json: JsonObject): MutateBlockComponent {
        val component = MutateBlockComponent(decodeBlockStateSelector(requireObject(json, "replacement")))
        // copy replaces only the radius and leaves the decoded replacement as it is.
        return component.copy(radius = optionalInt(json, "radius", min = 0) ?: component.radius)
    }
}
