/*
 * Holds the namespaced type strings for job components. ComponentDecoderRegistry picks a decoder
 * only when a raw component's type equals that decoder's type exactly, so a change to any string
 * here must match the JSON that uses it.
 */
package belrirel.cobbleworkers.job.serialization

object ComponentTypes {
    const val LOOT_GENERATION = "cobbleworkers:loot_generation"
    const val MUTATE_BLOCK = "cobbleworkers:mutate_block"
    const val MUTATE_ITEM = "cobbleworkers:mutate_item"
    const val MUTATE_PROPERTY = "cobbleworkers:mutate_property"
    const val MUTATE_WEATHER = "cobbleworkers:mutate_weather"
    const val NAVIGATION = "cobbleworkers:navigation"
    const val ENTITY_NAVIGATION = "cobbleworkers:entity_navigation"
    const val STATUS_EFFECT = "cobbleworkers:status_effect"
    const val PICKUP_ITEM = "cobbleworkers:pickup_item"
    const val ADD_FUEL = "cobbleworkers:add_fuel"
}
