/*
 * Maps component type strings to decoders and turns a RawComponent into a Component by choosing
 * the decoder registered for raw.type. registerAll must run before decode; until then every type
 * is reported as unknown. Neither an unknown type nor an IllegalArgumentException from a decoder
 * escapes decode. Each is logged as an error and gives null, so callers must handle a null result.
 */
package belrirel.cobbleworkers.job.serialization

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.job.definition.Component
import belrirel.cobbleworkers.job.definition.RawComponent
import belrirel.cobbleworkers.job.serialization.decoders.AddFuelComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.EntityNavigationComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.LootGenerationComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.MutateBlockComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.MutateItemComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.MutatePropertyComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.MutateWeatherComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.NavigationComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.PickupItemComponentDecoder
import belrirel.cobbleworkers.job.serialization.decoders.StatusEffectComponentDecoder

object ComponentDecoderRegistry {
    private val decoders = mutableMapOf<String, ComponentDecoder<out Component>>()

    fun register(decoder: ComponentDecoder<out Component>) {
        // putIfAbsent keeps the first decoder for a type. A later decoder with the same type is
        // dropped without notice, so calling registerAll twice changes nothing.
        decoders.putIfAbsent(decoder.type, decoder)
    }

    fun registerAll() {
        register(MutateBlockComponentDecoder)
        register(MutatePropertyComponentDecoder)
        register(LootGenerationComponentDecoder)
        register(NavigationComponentDecoder)
        register(EntityNavigationComponentDecoder)
        register(StatusEffectComponentDecoder)
        register(PickupItemComponentDecoder)
        register(AddFuelComponentDecoder)
        register(MutateWeatherComponentDecoder)
        register(MutateItemComponentDecoder)
    }

    fun decode(raw: RawComponent): Component? {
        // Lookup is an exact string match on the full type, namespace included.
        val decoder = decoders[raw.type]
        if (decoder == null) {
            Cobbleworkers.LOGGER.error("Unknown component type: ${raw.type}")
            return null
        }

        // Only IllegalArgumentException is caught; any other exception from a decoder reaches the
        // caller.
        return try {
            decoder.decode(raw.data)
        } catch (e: IllegalArgumentException) {
            Cobbleworkers.LOGGER.error("Failed to decode component ${raw.type}: ${e.message}")
            null
        }
    }
}
