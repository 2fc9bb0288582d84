/*
 * Decodes a block-navigation component from a required "target" block selector and an optional
 * "requires_air_above" flag. The flag keeps the constructor's default when optionalBoolean gives
 * null.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.NavigationComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.decodeBlockStateSelector
import belrirel.cobbleworkers.job.serialization.optionalBoolean
import belrirel.cobbleworkers.job.serialization.requireObject
import com.google.gson.JsonObject

/**
 * {"target": {block selector}, "requires_air_above": false}
 */
object NavigationComponentDecoder : ComponentDecoder<NavigationComponent> {
    override val type = ComponentTypes.NAVIGATION

    override fun decode(json: JsonObject): NavigationComponent {
        // The selector is decoded before the flag is read, so errors in "target" come up before
        // any from the flag.
        val component = NavigationComponent(decodeBlockStateSelector(requireObject(json, "target")))
        return component.copy(requiresAirAbove = optionalBoolean(json, "requires_air_above") ?: component.requiresAirAbove)
    }
}
