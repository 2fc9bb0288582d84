/*
 * Provides the helpers that component decoders use to read fields and build selectors, each
 * throwing IllegalArgumentException with a message that names the bad field. The required readers
 * throw when a member is missing or has the wrong kind. The optional readers return null when a
 * member is absent or JSON null, so the caller's default applies. Block, entity-type and item ids
 * are checked against the built-in registries, but tag ids are checked only for syntax because
 * JobCompiler expands them later.
 */
package belrirel.cobbleworkers.job.serialization

import belrirel.cobbleworkers.job.definition.BlockStateSelector
import belrirel.cobbleworkers.job.definition.TargetEntitySelector
import com.google.gson.JsonObject
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation

/**
 * An absent member, or one of another kind, produces this message.
 */
fun requireObject(json: JsonObject, name: String): JsonObject =
    json.get(name)?.takeIf { it.isJsonObject }?.asJsonObject
        ?: throw IllegalArgumentException("Missing or invalid '$name' object")

/**
 * Any primitive is accepted, so a number or boolean value comes back in its string form.
 */
fun requireString(json: JsonObject, name: String): String =
    json.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        ?: throw IllegalArgumentException("Missing or invalid '$name' string")

/**
 * Null when absent, so the component's default applies; anything but a number of at least [min]
 * is refused.
 */
fun optionalInt(json: JsonObject, name: String, min: Int = Int.MIN_VALUE): Int? {
    // An explicit JSON null is treated the same as an absent member.
    val element = json.get(name)?.takeUnless { it.isJsonNull } ?: return null
    // asInt truncates a fractional number, so 2.7 gives 2; with min = 1, a value of 0 then fails
    // the next check.
    val value = element.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
        ?: throw IllegalArgumentException("Invalid '$name': expected a number")
    if (value < min) throw IllegalArgumentException("Invalid '$name': must be at least $min")
    return value
}

/**
 * This follows the same null rules as optionalInt; only JSON true or false is accepted, so the
 * string "true" is refused.
 */
fun optionalBoolean(json: JsonObject, name: String): Boolean? {
    val element = json.get(name)?.takeUnless { it.isJsonNull } ?: return null
    return element.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean
        ?: throw IllegalArgumentException("Invalid '$name': expected true or false")
}

fun decodeBlockStateSelector(json: JsonObject): BlockStateSelector {
    val blockId = requireString(json, "block")

    // Tag ids are checked for syntax only, because their members are resolved later when
    // JobCompiler runs.
    if (blockId.startsWith("#")) {
        // Validate tag id
        ResourceLocation.tryParse(blockId.removePrefix("#"))
            ?: throw IllegalArgumentException("Invalid tag id '$blockId'")
    } else {
        val blockKey = ResourceLocation.tryParse(blockId)
            ?: throw IllegalArgumentException("Invalid block id '$blockId'")

        // The block must already be in the registry when the job is decoded.
        if (!BuiltInRegistries.BLOCK.containsKey(blockKey))
            throw IllegalArgumentException("Block '$blockKey' not found in block registry")
    }

    // Property values are kept as raw JsonElements, and the result is null when "properties" is
    // absent.
    val properties = json.getAsJsonObject("properties")
        ?.entrySet()
        ?.associate { it.key to it.value }

    // An absent condition gives null, while a present but non-primitive value throws.
    val blockEntityCondition = if (json.has("block_entity_condition")) requireString(json, "block_entity_condition") else null

    return BlockStateSelector(blockId, properties, blockEntityCondition)
}

fun decodeTargetEntitySelector(json: JsonObject): TargetEntitySelector {
    // Each id must parse and be registered, and the normalized form is stored, so "pig" is stored
    // as "minecraft:pig".
    val types = json.getAsJsonArray("types")?.map { element ->
        val id = element.asString
        val resourceLoc = ResourceLocation.tryParse(id)
            ?: throw IllegalArgumentException("Invalid entity type id '$id'")
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(resourceLoc))
            throw IllegalArgumentException("Entity type '$resourceLoc' not found in entity registry")
        resourceLoc.toString()
    }

    // The items list is optional and stays null when "items" is absent.
    val items = json.getAsJsonArray("items")?.map { element ->
        val id = element.asString
        val resourceLoc = ResourceLocation.tryParse(id)
            ?: throw IllegalArgumentException("Invalid item id '$id'")
        if (!BuiltInRegistries.ITEM.containsKey(resourceLoc))
            throw IllegalArgumentException("Item '$resourceLoc' not found in item registry")
        resourceLoc.toString()
    }

    // This check comes after the items are validated, so an invalid item is reported before a
    // missing "types" array.
    if (types == null)
        throw IllegalArgumentException("TargetEntitySelector requires at least one 'types' entry")

    return TargetEntitySelector(types, items)
}
