package belrirel.cobbleworkers.job.definition

import com.google.gson.JsonElement

/**
 * Defines a selector for one or more BlockStates, optionally filtered by properties.
 */
data class BlockStateSelector(
    /** The full resource location of the block (e.g., "minecraft:wheat") */
    val block: String,

    /**
     * Optional key-value map of properties to match.
     * Values are JSON elements (e.g., age = 7, snowy = false).
     */
    val properties: Map<String, JsonElement>? = null,

    /**
     * Optional reference to a registered BlockEntityCondition by name.
     */
    val blockEntityCondition: String? = null
)
