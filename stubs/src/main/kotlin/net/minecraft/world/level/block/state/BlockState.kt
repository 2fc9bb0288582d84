// Stand-in for Minecraft's block states: a block and a value for each of its properties.
package net.minecraft.world.level.block.state

import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.properties.Property
import net.minecraft.world.level.storage.loot.LootParams
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets
import net.minecraft.world.level.storage.loot.parameters.LootContextParams

class StateDefinition(val properties: List<Property<*>>) {
    fun getProperty(name: String): Property<*>? = properties.firstOrNull { it.name == name }
}

class BlockState(val block: Block, private val values: Map<Property<*>, Comparable<*>>) {
    val isAir: Boolean get() = block.isAir

    fun hasProperty(property: Property<*>) = property in values

    fun <T : Comparable<T>> getValue(property: Property<T>): T =
        values[property] as T? ?: throw IllegalArgumentException("Cannot get property $property as it does not exist in $block")

    /**
     * Builds a new state on each call, whereas Minecraft returns a shared cached state. Equality
     * here is by block and values, so only identity comparisons differ.
     */
    fun <T : Comparable<T>, V : T> setValue(property: Property<T>, value: V): BlockState {
        require(property in values) { "Cannot set property $property as it does not exist in $block" }
        require(value in property.possibleValues) { "Cannot set property $property to $value on $block" }
        return BlockState(block, values + (property to value))
    }

    fun method_26204() = block
    fun <T : Comparable<T>> method_11654(property: Property<T>) = getValue(property)

    /** Rolls the block's own loot table ("<namespace>:blocks/<path>"), as breaking it would. */
    fun getDrops(params: LootParams.Builder): List<ItemStack> {
        // Always looks up blocks/<path>, without Minecraft's early empty result for blocks that
        // have no loot table, such as air.
        val id = BuiltInRegistries.BLOCK.getKey(block)
        val level = params.level
        val table = level.server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, id.withPrefix("blocks/")))
        return table.getRandomItems(params.withParameter(LootContextParams.BLOCK_STATE, this).create(LootContextParamSets.BLOCK))
    }

    override fun equals(other: Any?) = other is BlockState && other.block === block && other.values == values
    override fun hashCode() = 31 * block.hashCode() + values.hashCode()
    override fun toString() = BuiltInRegistries.BLOCK.getKey(block).toString() +
        if (values.isEmpty()) "" else values.entries.joinToString(",", "[", "]") { "${it.key.name}=${it.value.toString().lowercase()}" }
}
