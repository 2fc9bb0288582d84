/*
 * Turns an add-fuel JSON object into an AddFuelComponent, with each key read on its own. When
 * optionalInt gives null for a key, that field keeps the value of a no-argument AddFuelComponent.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.AddFuelComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.optionalInt
import com.google.gson.JsonObject

/**
 * {"burn_time": 80 (seconds, furnaces), "burn_charges": 5 (brewing stands)}
 */
object AddFuelComponentDecoder : ComponentDecoder<AddFuelComponent> {
    override val type = ComponentTypes.ADD_FUEL

    override fun decode(json: JsonObject): AddFuelComponent {
        // A no-argument instance is built once so both fields fall back to the component's own
        // defaults instead of numbers repeated here.
        val defaults = AddFuelComponent()
        return AddFuelComponent(
            burnTime = optionalInt(json, "burn_time", min = 0) ?: defaults.burnTime,
            burnCharges = optionalInt(json, "burn_charges", min = 0) ?: defaults.burnCharges
        )
    }
}
