/*
 * Component data for an item change: a required source string, plus an optional replacement, a
 * stack size (default 1), JSON components and a replacement loot table.
 */
package belrirel.cobbleworkers.job.definition

import com.google.gson.JsonElement

data class MutateItemComponent(
    val source: String,
    val replacement: String? = null,
    val stackSize: Int = 1,
    val components: Map<String, JsonElement>? = null,
    val replacementLootTable: String? = null
): Component()
