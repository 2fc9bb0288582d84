/*
 * Decodes a mutate-item component. "source" and an optional "replacement" must name registered
 * items, and an optional "replacement_loot_table" must parse as an id. At least one of the two
 * replacements is required, "components" keys must be registered data component types, and
 * "stack_size" is read with a minimum of 1.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.definition.MutateItemComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.optionalInt
import belrirel.cobbleworkers.job.serialization.requireObject
import belrirel.cobbleworkers.job.serialization.requireString
import com.google.gson.JsonObject
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation

/**
 * {"source": item, "replacement": item, "stack_size": 1, "components": {"ns:component": value},
 * "replacement_loot_table": "ns:path"}; a replacement item or loot table is required.
 */
object MutateItemComponentDecoder : ComponentDecoder<MutateItemComponent> {
    override val type = ComponentTypes.MUTATE_ITEM

    override fun decode(json: JsonObject): MutateItemComponent {
        // Built with only the source, so its default stack size is there for the fallback below.
        val defaults = MutateItemComponent(source = itemId(json, "source"))
        val replacement = if (json.has("replacement")) itemId(json, "replacement") else null
        val lootTable = if (json.has("replacement_loot_table")) {
            val id = requireString(json, "replacement_loot_table")
            ResourceLocation.tryParse(id)?.toString()
                ?: throw IllegalArgumentException("Invalid 'replacement_loot_table' id '$id'")
        } else null
        // Both replacements may be given together; only the case with neither is rejected.
        if (replacement == null && lootTable == null)
            throw IllegalArgumentException("Missing 'replacement' or 'replacement_loot_table'")

        // Values stay raw JSON; each is parsed by its component type's codec when applied.
        val components = if (json.has("components")) {
            requireObject(json, "components").entrySet().associate { (key, value) ->
                val id = ResourceLocation.tryParse(key)
                // A key that fails to parse and a key naming no registered type give the same
                // error.
                if (id == null || !BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(id))
                    throw IllegalArgumentException("Unknown data component '$key' in 'components'")
                // The key string is kept as written, not in its parsed form, so "custom_name"
                // stays without a namespace.
                key to value
            }
        } else null

        return defaults.copy(
            replacement = replacement,
            stackSize = optionalInt(json, "stack_size", min = 1) ?: defaults.stackSize,
            components = components,
            replacementLootTable = lootTable
        )
    }

    /**
     * Shared by "source" and "replacement". "stick" comes back as "minecraft:stick", and a parse
     * failure and an unregistered item give one error.
     */
    private fun itemId(json: JsonObject, name: String): String {
        val id = requireString(json, name)
        val location = ResourceLocation.tryParse(id)
        if (location == null || !BuiltInRegistries.ITEM.containsKey(location))
            throw IllegalArgumentException("Unknown item '$id' in '$name'")
        return location.toString()
    }
}
