/*
 * Decodes a mutate-weather component from its one required "weather" string, which is matched
 * against the names of the Weather enum.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.MutateWeatherComponent
import belrirel.cobbleworkers.job.definition.Weather
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.requireString
import com.google.gson.JsonObject

/**
 * {"weather": "rain" | "clear" | "thunder"}
 */
object MutateWeatherComponentDecoder : ComponentDecoder<MutateWeatherComponent> {
    override val type = ComponentTypes.MUTATE_WEATHER

    override fun decode(json: JsonObject): MutateWeatherComponent {
        val name = requireString(json, "weather")
        // The match ignores case, so "Rain" matches an entry named rain whatever its case. A name
        // outside the enum throws and quotes the name that was given.
        val weather = Weather.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
            ?: throw IllegalArgumentException("Invalid 'weather' '$name'")
        return MutateWeatherComponent(weather)
    }
}
