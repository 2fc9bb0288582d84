/*
 * Component data for loot generation: a context, STATIC_TABLE unless given, and a nullable list of
 * loot table strings.
 */
package belrirel.cobbleworkers.job.definition

import belrirel.cobbleworkers.job.context.LootGenerationContext

data class LootGenerationComponent(
    val context: LootGenerationContext = LootGenerationContext.STATIC_TABLE,
    val lootTables: List<String>?
) : Component()
