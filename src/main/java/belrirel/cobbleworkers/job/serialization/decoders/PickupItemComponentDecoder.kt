/*
 * Decodes a pickup-item component whose one optional key, "remove_entity", overrides the default
 * flag. An empty object {} gives the default component.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.PickupItemComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.optionalBoolean
import com.google.gson.JsonObject

/**
 * {"remove_entity": true}
 */
object PickupItemComponentDecoder : ComponentDecoder<PickupItemComponent> {
    override val type = ComponentTypes.PICKUP_ITEM

    override fun decode(json: JsonObject): PickupItemComponent {
        // A no-argument instance, built only to supply the fallback value.
        val component = PickupItemComponent()
        return component.copy(removeEntity = optionalBoolean(json, "remove_entity") ?: component.removeEntity)
    }
}
