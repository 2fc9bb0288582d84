/*
 * Keeps a table of named yes/no checks on block entities, filled by registerAll and read by get.
 * get returns null for a name nobody registered, including every name before registerAll has run.
 * Each check returns false when the block entity is not of the type it inspects, rather than
 * failing.
 */
package belrirel.cobbleworkers.job.serialization

import belrirel.cobbleworkers.mixin.AbstractFurnaceBlockEntityAccessor
import belrirel.cobbleworkers.mixin.BrewingStandBlockEntityAccessor

import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity
import net.minecraft.world.level.block.entity.BlockEntity

object BlockEntityCondition {
    private val conditions = mutableMapOf<String, (BlockEntity) -> Boolean>()

    /**
     * A later registration under the same name replaces the earlier check.
     */
    private fun register(name: String, check: (BlockEntity) -> Boolean) {
        conditions[name] = check
    }

    fun registerAll() {
        register("furnace_with_items") { blockEntity ->
            val furnace = blockEntity as? AbstractFurnaceBlockEntity ?: return@register false
            val accessor = blockEntity as? AbstractFurnaceBlockEntityAccessor ?: return@register false
            // True only when slot 0 holds something and burnTime is exactly zero.
            !furnace.getItem(0).isEmpty && accessor.burnTime == 0
        }
        register("furnace_empty") { (it as? AbstractFurnaceBlockEntity)?.getItem(0)?.isEmpty ?: false
        }
        register("brewing_stand_not_full") {
            val accessor = it as? BrewingStandBlockEntityAccessor ?: return@register false
            // True for every fuel value except exactly 20.
            accessor.fuel != 20
        }
    }

    fun get(name: String): ((BlockEntity) -> Boolean)? = conditions[name]
}
