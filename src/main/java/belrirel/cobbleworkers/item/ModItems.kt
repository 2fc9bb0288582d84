package belrirel.cobbleworkers.item

import net.minecraft.class_1792

/**
 * The mod's items. Nothing registers them in this version; the selector's handler only compares
 * against this instance.
 */
object ModItems {
    /**
     * The selector's check depends on this one shared object.
     */
    val WORKER_INVENTORY_SELECTOR = WorkerInventorySelectorItem(class_1792.class_1793())
}
