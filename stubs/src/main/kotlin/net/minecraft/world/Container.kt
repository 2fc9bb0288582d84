// Stand-in for Minecraft's item containers.
package net.minecraft.world

import net.minecraft.world.item.ItemStack

interface Container {
    fun getContainerSize(): Int
    fun getItem(slot: Int): ItemStack
    fun setItem(slot: Int, stack: ItemStack)
    fun setChanged()
    fun getMaxStackSize(): Int = 99
}

open class SimpleContainer(size: Int) : Container {
    private val items = MutableList(size) { ItemStack.EMPTY }

    override fun getContainerSize() = items.size
    /**
     * A slot outside the list throws here, whereas Minecraft's SimpleContainer gives an empty
     * stack.
     */
    override fun getItem(slot: Int) = items[slot]
    override fun setItem(slot: Int, stack: ItemStack) {
        items[slot] = stack
        setChanged()
    }
    override fun setChanged() {}
}

enum class InteractionHand { MAIN_HAND, OFF_HAND }

enum class InteractionResult { SUCCESS, PASS;
    companion object {
        @JvmField val field_5811 = PASS
        @JvmField val field_5812 = SUCCESS
    }
}
