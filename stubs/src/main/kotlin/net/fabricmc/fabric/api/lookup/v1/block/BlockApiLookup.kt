// Stand-in for Fabric API's block API lookup: finds an API object at a block position.
package net.fabricmc.fabric.api.lookup.v1.block

import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level

fun interface BlockApiLookup<A, C> {
    fun find(level: Level, pos: BlockPos, context: C): A?
}
