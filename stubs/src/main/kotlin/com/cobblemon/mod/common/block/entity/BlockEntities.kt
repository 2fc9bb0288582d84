// Stand-in for Cobblemon's pasture and berry block entities.
package com.cobblemon.mod.common.block.entity

import com.cobblemon.mod.common.block.BerryBlock
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState

class PokemonPastureBlockEntity(pos: BlockPos, state: BlockState) : BlockEntity(pos, state) {
    class Tethering(val pokemon: Pokemon?)

    val tetheredPokemon = mutableListOf<Tethering>()

    fun tether(pokemon: Pokemon) {
        tetheredPokemon += Tethering(pokemon)
    }

    // The pasture's server tick, which the mod hooks.
    override fun tick(level: Level, pos: BlockPos, state: BlockState) {}

    // The pasture's removal, which the mod hooks.
    override fun setRemoved() = super.setRemoved()
}

class BerryBlockEntity(pos: BlockPos, state: BlockState) : BlockEntity(pos, state) {
    /**
     * Picks a ripe plant: its berries come back (one per age step it grew past flowering) and the plant
     * goes back to flowering. An unripe plant gives nothing.
     */
    fun harvest(level: Level, state: BlockState, pos: BlockPos): List<ItemStack> {
        val block = state.block as? BerryBlock ?: return emptyList()
        if (state.getValue(BerryBlock.AGE) < BerryBlock.MATURE_AGE) return emptyList()
        level.setBlockAndUpdate(pos, state.setValue(BerryBlock.AGE, FLOWERING_AGE))
        // This stub always yields three berries (5 - 3 + 1); Cobblemon's yield varies with the
        // berry.
        return listOf(ItemStack(BuiltInRegistries.ITEM.get(block.berry), BerryBlock.MATURE_AGE - FLOWERING_AGE + 1))
    }

    companion object {
        const val FLOWERING_AGE = 3
    }
}
