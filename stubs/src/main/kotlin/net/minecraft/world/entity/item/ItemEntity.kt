// Stand-in for Minecraft's dropped item entities.
package net.minecraft.world.entity.item

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level

class ItemEntity(level: Level, x: Double, y: Double, z: Double, var item: ItemStack) : Entity(EntityType.ITEM, level) {
    /**
     * Gets no random starting motion, unlike Minecraft's item entities.
     */
    init {
        setPos(x, y, z)
    }
}
