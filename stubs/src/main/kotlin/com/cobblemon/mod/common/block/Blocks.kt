// Stand-in for Cobblemon's pasture and berry blocks.
package com.cobblemon.mod.common.block

import com.cobblemon.mod.common.block.entity.BerryBlockEntity
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity
import net.minecraft.core.BlockPos
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.BlockStateProperties

class PastureBlock : Block(BlockStateProperties.HORIZONTAL_FACING) {
    override fun newBlockEntity(pos: BlockPos, state: BlockState) = PokemonPastureBlockEntity(pos, state)
}

/** A berry plant growing through ages 0 to MATURE_AGE; [berry] is the id of the item it yields. */
class BerryBlock(val berry: ResourceLocation) : Block(AGE) {
    override fun newBlockEntity(pos: BlockPos, state: BlockState) = BerryBlockEntity(pos, state)

    companion object {
        @JvmField val AGE = BlockStateProperties.AGE_5
        const val MATURE_AGE = 5
    }
}
