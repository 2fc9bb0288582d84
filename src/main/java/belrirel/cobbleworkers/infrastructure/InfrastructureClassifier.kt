/*
 * Contract for deciding whether a block position is infrastructure of one given type.
 */
package belrirel.cobbleworkers.infrastructure

import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level

interface InfrastructureClassifier {
    val type: InfrastructureType
    fun matches(world: Level, pos: BlockPos): Boolean
}
