/*
 * Decodes an entity-navigation component. The required "target" object is passed to
 * decodeTargetEntitySelector, which builds the selector for the entities a worker walks to, and no
 * other key is read.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.EntityNavigationComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.decodeTargetEntitySelector
import belrirel.cobbleworkers.job.serialization.requireObject
import com.google.gson.JsonObject

/**
 * {"target": {"types": ["minecraft:item"], "items": ["minecraft:egg"]}}
 */
object EntityNavigationComponentDecoder : ComponentDecoder<EntityNavigationComponent> {
    override val type = ComponentTypes.ENTITY_NAVIGATION

    /**
     * requireObject is evaluated first, so its check of "target" runs before the selector decoder
     * sees anything.
     */
    override fun decode(json: JsonObject): EntityNavigationComponent =
        EntityNavigationComponent(decodeTargetEntitySelector(requireObject(json, "target")))
}
