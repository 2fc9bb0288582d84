/*
 * Decodes a loot-generation component in three steps. It turns the optional "loot_tables" list
 * into normalised id strings, applies an optional case-insensitive "context" name over the
 * component's default, and then rejects a static-table context that has no tables. Each check here
 * throws IllegalArgumentException naming the key.
 */
package belrirel.cobbleworkers.job.serialization.decoders

import belrirel.cobbleworkers.job.context.LootGenerationContext
import belrirel.cobbleworkers.job.definition.LootGenerationComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoder
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.job.serialization.requireString
import com.google.gson.JsonObject
import net.minecraft.resources.ResourceLocation

/**
 * {"context": "static_table" | "block_break", "loot_tables": ["ns:path", ...]}; a static table
 * needs at least one loot table.
 */
object LootGenerationComponentDecoder : ComponentDecoder<LootGenerationComponent> {
    override val type = ComponentTypes.LOOT_GENERATION

    override fun decode(json: JsonObject): LootGenerationComponent {
        val lootTables = json.get("loot_tables")?.let { element ->
            if (!element.isJsonArray) throw IllegalArgumentException("Invalid 'loot_tables': expected a list of ids")
            // Each entry must be a JSON primitive that ResourceLocation.tryParse accepts, and it
            // is stored through toString, so "stone" becomes "minecraft:stone". A non-primitive
            // entry has a null id, so the error shows the raw entry.
            element.asJsonArray.map { entry ->
                val id = entry.takeIf { it.isJsonPrimitive }?.asString
                ResourceLocation.tryParse(id)?.toString()
                    ?: throw IllegalArgumentException("Invalid loot table id '${id ?: entry}' in 'loot_tables'")
            }
        }

        var component = LootGenerationComponent(lootTables = lootTables)
        if (json.has("context")) {
            val name = requireString(json, "context")
            val context = LootGenerationContext.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
                ?: throw IllegalArgumentException("Invalid 'context' '$name'")
            component = component.copy(context = context)
        }

        // The check runs after the context is applied, so it also covers the default context when
        // "context" is absent. An empty list fails the same way as a missing one.
        if (component.context == LootGenerationContext.STATIC_TABLE && lootTables.isNullOrEmpty())
            throw IllegalArgumentException("Missing 'loot_tables' for a static_table context")
        return component
    }
}
