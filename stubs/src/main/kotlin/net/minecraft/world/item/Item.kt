// Stand-in for Minecraft's items and item stacks. The item class carries its intermediary name because the code names its nested classes through it.
package net.minecraft

import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.level.Level

open class class_1792(properties: class_1793) {
    val defaultMaxStackSize: Int = properties.maxStackSize

    /** Item.Properties */
    class class_1793 {
        var maxStackSize = 64
        fun stacksTo(size: Int) = apply { maxStackSize = size }
    }

    /** Item.TooltipContext */
    interface class_9635

    /** appendHoverText */
    open fun method_7851(stack: ItemStack, context: class_9635, tooltip: MutableList<Component>, type: TooltipFlag) {}

    /** inventoryTick */
    open fun method_7888(stack: ItemStack, level: Level, entity: Entity, slot: Int, selected: Boolean) {}

    override fun toString() = BuiltInRegistries.ITEM.getKey(this).toString()
}
