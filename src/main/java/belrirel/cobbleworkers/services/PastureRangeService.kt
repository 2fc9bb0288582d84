/*
 * Decides whether a position lies inside the scan box of any cached pasture that is still a
 * PokemonPastureBlockEntity in the world, and a double chest counts if either half does.
 */
package belrirel.cobbleworkers.services

import belrirel.cobbleworkers.cache.InfrastructureCache
import belrirel.cobbleworkers.config.ConfigManager

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity

import kotlin.math.abs

import net.minecraft.class_1937
import net.minecraft.class_2338

object PastureRangeService {

    fun isInRange(world: class_1937, pos: class_2338): Boolean {
        val other = InventoryWhitelistService.otherHalf(world, pos)
        // The box test runs before the block-entity lookup, so only nearby cached pastures are
        // checked in the world.
        return InfrastructureCache.pastures().any { pasture ->
            (isWithinScanArea(pasture, pos) || (other != null && isWithinScanArea(pasture, other))) &&
                world.method_8321(pasture) is PokemonPastureBlockEntity
        }
    }

    private fun isWithinScanArea(pasture: class_2338, pos: class_2338): Boolean {
        val config = ConfigManager.config
        // The bounds are inclusive: with radius 8 and height 4, horizontal offsets of 8 and -8
        // with a vertical offset of 4 pass, and a horizontal offset of 9 fails.
        return abs(pasture.method_10263() - pos.method_10263()) <= config.areaScanRadius &&
            abs(pasture.method_10260() - pos.method_10260()) <= config.areaScanRadius &&
            abs(pasture.method_10264() - pos.method_10264()) <= config.areaScanHeight
    }
}
