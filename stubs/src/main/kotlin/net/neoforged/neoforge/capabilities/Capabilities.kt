// Stand-in for NeoForge's block capabilities: BlockCapability and the item handler capability.
package net.neoforged.neoforge.capabilities

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.Container
import net.minecraft.world.level.Level
import net.neoforged.neoforge.items.ContainerItemHandler
import net.neoforged.neoforge.items.IItemHandler

class BlockCapability<T, C>(private val provider: (Level, BlockPos, C?) -> T?) {
    fun getCapability(level: Level, pos: BlockPos, context: C?): T? = provider(level, pos, context)
}

object Capabilities {
    /**
     * The side is ignored; NeoForge limits a sided container to that side's slots.
     */
    object ItemHandler {
        // A block entity that is a Container is served as an item handler.
        @JvmField
        val BLOCK: BlockCapability<IItemHandler, Direction?> = BlockCapability { level, pos, _ ->
            (level.getBlockEntity(pos) as? Container)?.let { ContainerItemHandler(it) }
        }
    }
}
