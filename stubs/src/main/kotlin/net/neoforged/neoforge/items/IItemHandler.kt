// Stand-in for NeoForge's IItemHandler, with a handler over a game Container.
package net.neoforged.neoforge.items

import net.minecraft.world.Container
import net.minecraft.world.item.ItemStack

interface IItemHandler {
    val slots: Int

    fun getStackInSlot(slot: Int): ItemStack

    /** Inserts into [slot] and returns what did not fit; changes nothing when [simulate] is true. */
    fun insertItem(slot: Int, stack: ItemStack, simulate: Boolean): ItemStack
}

class ContainerItemHandler(private val container: Container) : IItemHandler {
    override val slots: Int get() = container.getContainerSize()

    override fun getStackInSlot(slot: Int): ItemStack = container.getItem(slot)

    override fun insertItem(slot: Int, stack: ItemStack, simulate: Boolean): ItemStack {
        if (stack.isEmpty) return ItemStack.EMPTY
        // No canPlaceItem check here; NeoForge's container wrapper refuses items the container
        // rejects.
        val existing = container.getItem(slot)
        // Only an empty slot or one holding the same item with the same components takes the stack.
        if (!existing.isEmpty && !ItemStack.isSameItemSameComponents(existing, stack)) return stack
        val held = if (existing.isEmpty) 0 else existing.count
        val moved = minOf(minOf(stack.getMaxStackSize(), container.getMaxStackSize()) - held, stack.count)
        if (moved <= 0) return stack
        if (!simulate) {
            val placed = stack.copy()
            placed.count = held + moved
            container.setItem(slot, placed)
            container.setChanged()
        }
        if (moved == stack.count) return ItemStack.EMPTY
        val rest = stack.copy()
        rest.count = stack.count - moved
        return rest
    }
}
