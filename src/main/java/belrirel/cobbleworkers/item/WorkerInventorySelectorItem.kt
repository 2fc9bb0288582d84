package belrirel.cobbleworkers.item

import net.minecraft.class_124
import net.minecraft.class_1297
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Item that, when used on a storage block, toggles that container on the worker whitelist.
 *
 * @constructor Inherits the functionality of [class_1792].
 */
class WorkerInventorySelectorItem(settings: class_1792.class_1793) : class_1792(settings) {

    override fun method_7851(
        stack: class_1799,
        context: class_1792.class_9635,
        tooltip: MutableList<class_2561>,
        type: class_1836
    ) {
        // Tooltip lines use translation keys, so the wording lives in the language files.
        tooltip.add(class_2561.method_43471("item.cobbleworkers.worker_inventory_selector.tooltip.use").method_27692(class_124.field_1080))
        tooltip.add(class_2561.method_43471("item.cobbleworkers.worker_inventory_selector.tooltip.fallback").method_27692(class_124.field_1063))
    }

    /**
     * Periodically shows the whitelisted containers while the item is held
     */
    override fun method_7888(stack: class_1799, world: class_1937, entity: class_1297, slot: Int, selected: Boolean) {
        if (world !is class_3218 || entity !is class_3222) return
        // Runs only on ticks that are multiples of PARTICLE_INTERVAL_TICKS, e.g. every 10 ticks,
        // so a held item doesn't spawn particles every tick.
        if (world.method_8510() % WorkerInventorySelector.PARTICLE_INTERVAL_TICKS != 0L) return
        // Only while the item is held in the main hand (selected) or in the off hand
        if (!selected && entity.method_6079() !== stack) return
        // showWhitelist only prunes when the tick is also a multiple of 100; since 100 is a
        // multiple of 10, pruning can still happen through this path.
        WorkerInventorySelector.showWhitelist(entity, world)
    }
}
