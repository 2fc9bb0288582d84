// Stand-in for Minecraft's loot context parameters and parameter sets.
package net.minecraft.world.level.storage.loot.parameters

import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.Vec3

class LootContextParam<T>(val name: String) {
    override fun toString() = name
}

/**
 * Only required parameters are kept; Minecraft's sets also list optional ones.
 */
class LootContextParamSet(val required: Set<LootContextParam<*>>)

object LootContextParams {
    @JvmField val ORIGIN = LootContextParam<Vec3>("origin")
    @JvmField val THIS_ENTITY = LootContextParam<Entity>("this_entity")
    @JvmField val BLOCK_STATE = LootContextParam<BlockState>("block_state")
    @JvmField val TOOL = LootContextParam<ItemStack>("tool")
}

object LootContextParamSets {
    @JvmField val CHEST = LootContextParamSet(setOf(LootContextParams.ORIGIN))
    @JvmField val BLOCK = LootContextParamSet(setOf(LootContextParams.ORIGIN, LootContextParams.BLOCK_STATE, LootContextParams.TOOL))
}
