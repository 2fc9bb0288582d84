// Stand-in for Fabric API's item transfer: ItemVariant and ItemStorage.SIDED over game Containers.
package net.fabricmc.fabric.api.transfer.v1.item

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup
import net.fabricmc.fabric.api.transfer.v1.storage.Storage
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext
import net.minecraft.core.Direction
import net.minecraft.world.Container
import net.minecraft.world.item.ItemStack

/** An item with its components, without a count; equal when item and components match. */
class ItemVariant private constructor(private val stack: ItemStack) {
    val isBlank: Boolean get() = stack.isEmpty

    fun toStack(count: Int): ItemStack = stack.copy().also { it.count = count }

    override fun equals(other: Any?): Boolean =
        other is ItemVariant && (isBlank && other.isBlank || ItemStack.isSameItemSameComponents(stack, other.stack))

    override fun hashCode(): Int = if (isBlank) 0 else stack.item.hashCode()

    override fun toString(): String = if (isBlank) "ItemVariant(blank)" else "ItemVariant(${stack.item})"

    companion object {
        private val BLANK = ItemVariant(ItemStack.EMPTY)

        @JvmStatic
        fun of(stack: ItemStack): ItemVariant = if (stack.isEmpty) BLANK else ItemVariant(stack.copy().also { it.count = 1 })
    }
}

object ItemStorage {
    /** A block entity that is a [Container] is served as a slotted storage; the side is not used. */
    @JvmField
    val SIDED = BlockApiLookup<Storage<ItemVariant>, Direction?> { level, pos, _ ->
        (level.getBlockEntity(pos) as? Container)?.let { ContainerStorage(it) }
    }
}

/** The slots of a [Container]; inserts fill same-item slots first, then empty ones. */
private class ContainerStorage(private val container: Container) : Storage<ItemVariant> {
    override fun iterator(): Iterator<StorageView<ItemVariant>> =
        (0 until container.getContainerSize()).map { slot ->
            val stack = container.getItem(slot)
            object : StorageView<ItemVariant> {
                override val resource = ItemVariant.of(stack)
                override val isResourceBlank = stack.isEmpty
            }
        }.iterator()

    override fun insert(resource: ItemVariant, maxAmount: Long, transaction: TransactionContext): Long {
        if (resource.isBlank || maxAmount <= 0) return 0
        var inserted = 0L
        // First into slots holding the same item, then into empty ones.
        for (emptyPass in listOf(false, true)) {
            for (slot in 0 until container.getContainerSize()) {
                if (inserted >= maxAmount) return inserted
                val current = container.getItem(slot)
                // Slots are not checked with Container.canPlaceItem here, unlike Fabric's
                // inventory wrapper.
                if (current.isEmpty != emptyPass || !emptyPass && ItemVariant.of(current) != resource) continue
                val have = if (emptyPass) 0 else current.count
                val next = if (emptyPass) resource.toStack(1) else current.copy()
                val limit = minOf(next.getMaxStackSize(), container.getMaxStackSize())
                val added = minOf((limit - have).toLong(), maxAmount - inserted).toInt()
                if (added <= 0) continue
                next.count = have + added
                val before = current.copy()
                container.setItem(slot, next)
                // Marks the container changed on every change and on undo, while Fabric's wrapper
                // does so once on the final commit.
                container.setChanged()
                transaction.addUndo {
                    container.setItem(slot, before)
                    container.setChanged()
                }
                inserted += added
            }
        }
        return inserted
    }
}
