package belrirel.cobbleworkers.fabric.inventory

import belrirel.cobbleworkers.services.InventoryService
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant
import net.fabricmc.fabric.api.transfer.v1.storage.Storage
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2338

/**
 * Fabric implementation of [InventoryService.PlatformInventoryOps],
 * providing inventory detection and insertion via Fabric Transfer API
 * ([ItemStorage.SIDED]).
 */
object FabricInventoryOps : InventoryService.PlatformInventoryOps {

    override fun tryDeposit(
        world: class_1937,
        pos: class_2338,
        stack: class_1799
    ): class_1799 {
        // With no storage at the position, the whole stack is returned as leftover.
        val storage = getStorage(world, pos) ?: return stack

        val variant = ItemVariant.of(stack)
        val maxAmount = stack.method_7947().toLong()

        // The transaction is committed whatever amount is inserted, so partial inserts persist.
        // For example, inserting 64 when 40 fit returns a copy with a count of 24.
        return Transaction.openOuter().use { transaction ->
            val inserted = storage.insert(variant, maxAmount, transaction)
            transaction.commit()

            if (inserted >= maxAmount) {
                // When everything fit, the empty stack is returned.
                class_1799.field_8037
            } else {
                val result = stack.method_7972()
                result.method_7939((maxAmount - inserted).toInt())
                result
            }
        }
    }

    /**
     * Returns null when no storage exists or nothing fits. Returns true when the item is already
     * present, and false when there is room but the item is new to this storage.
     */
    override fun hasSpaceFor(world: class_1937, pos: class_2338, stack: class_1799): Boolean? {
        val storage = getStorage(world, pos) ?: return null

        val variant = ItemVariant.of(stack)
        val maxAmount = stack.method_7947().toLong()

        // Simulate the insertion to see whether any of the stack would fit.
        val insertable = StorageUtil.simulateInsert(storage, variant, maxAmount, null)
        if (insertable == 0L) return null // No room for anything

        // Check whether the variant already exists in the inventory.
        for (view in storage) {
            // Blank slots are skipped so that empty space does not count as a match.
            if (!view.isResourceBlank && view.resource == variant) return true
        }

        return false // Space exists but variant is new to this storage
    }

    /**
     * Fabric-only match: does [ItemStorage.SIDED] find real storage at the position?
     */
    fun classifies(world: class_1937, pos: class_2338): Boolean = getStorage(world, pos) != null

    /**
     * A null side queries the storage without picking a face.
     */
    private fun getStorage(world: class_1937, pos: class_2338): Storage<ItemVariant>? =
        ItemStorage.SIDED.find(world, pos, null)
}
