/*
 * Decodes a status-effect component. "status_effect" must parse as an id and name a registered mob
 * effect, "duration" is required with a minimum of 1, and an optional "amplifier" with a minimum
 * of 0 replaces the constructor's default. The effect is stored as its registry holder, not as the
 * id string.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.StatusEffectComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.optionalInt
import belrirel.cobbleworkers.job.serialization.requireString
import com.google.gson.JsonObject
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation

/**
 * {"status_effect": "minecraft:regeneration", "duration": 10 (seconds), "amplifier": 0}
 */
object StatusEffectComponentDecoder : ComponentDecoder<StatusEffectComponent> {
    override val type = ComponentTypes.STATUS_EFFECT

    override fun decode(json: JsonObject): StatusEffectComponent {
        val effectId = requireString(json, "status_effect")
        // Parsing and lookup are separate steps, so a malformed id and an unregistered one give
        // different messages.
        val location = ResourceLocation.tryParse(effectId)
            ?: throw IllegalArgumentException("Invalid 'status_effect' id '$effectId'")
        val effect = BuiltInRegistries.MOB_EFFECT.getHolder(location).orElse(null)
            ?: throw IllegalArgumentException("Unknown 'status_effect' '$effectId'")
        // optionalInt is paired with a throw, which turns the optional read into a required one.
        val duration = optionalInt(json, "duration", min = 1)
            ?: throw IllegalArgumentException("Missing 'duration'")

        val component = StatusEffectComponent(effect, duration)
        return component.copy(amplifier = optionalInt(json, "amplifier", min = 0) ?: component.amplifier)
    }
}
