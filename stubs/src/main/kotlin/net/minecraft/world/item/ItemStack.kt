// Stand-in for Minecraft's item stacks and the items the stand-in world knows.
package net.minecraft.world.item

import net.minecraft.class_1792
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation

class ItemStack @JvmOverloads constructor(private val baseItem: Item, var count: Int = 1) {
    private val components = LinkedHashMap<DataComponentType<*>, Any>()

    val item: Item get() = if (isEmpty) Items.AIR else baseItem
    val isEmpty: Boolean get() = baseItem === Items.AIR || count <= 0

    fun getMaxStackSize(): Int = get(DataComponents.MAX_STACK_SIZE) ?: baseItem.defaultMaxStackSize
    /**
     * Gives only components set on this stack, whereas Minecraft's stacks also report the item's
     * defaults, such as max stack size.
     */
    fun <T : Any> get(type: DataComponentType<T>): T? = components[type] as T?
    fun <T : Any> set(type: DataComponentType<in T>, value: T?): T? =
        (if (value == null) components.remove(type) else components.put(type, value)) as T?
    fun componentsEqual(other: ItemStack) = components == other.components

    fun copy(): ItemStack = copyWithCount(count)
    fun copyWithCount(count: Int): ItemStack {
        if (isEmpty) return EMPTY
        return ItemStack(baseItem, count).also { it.components.putAll(components) }
    }

    fun method_7947() = count
    fun method_7972() = copy()
    fun method_7939(count: Int) { this.count = count }
    fun method_31574(item: Item) = this.item === item

    /**
     * Appends the component map, which Minecraft's stack text omits.
     */
    override fun toString() = "$count $item" + if (components.isEmpty()) "" else " $components"

    companion object {
        @JvmField val EMPTY = ItemStack(Items.AIR, 0)
        @JvmField val field_8037 = EMPTY

        @JvmStatic
        fun isSameItemSameComponents(a: ItemStack, b: ItemStack) = a.item === b.item && a.componentsEqual(b)
    }
}

interface TooltipFlag

object Items {
    @JvmField val AIR = register("minecraft", "air")
    @JvmField val WHEAT = register("minecraft", "wheat")
    @JvmField val WHEAT_SEEDS = register("minecraft", "wheat_seeds")
    @JvmField val BREAD = register("minecraft", "bread")
    @JvmField val EGG = register("minecraft", "egg", 16)
    @JvmField val COAL = register("minecraft", "coal")
    @JvmField val FLINT = register("minecraft", "flint")

    init {
        listOf("stone", "carrot", "sand", "oak_log", "feather").forEach { register("minecraft", it) }
        // Not a vanilla item, unlike the others registered here.
        register("cobblemon", "oran_berry")
    }

    private fun register(namespace: String, name: String, maxStackSize: Int = 64): Item =
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath(namespace, name), Item(class_1792.class_1793().stacksTo(maxStackSize)))

    @JvmStatic fun byId(id: String): Item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))

    internal fun bootstrap() {}
}
