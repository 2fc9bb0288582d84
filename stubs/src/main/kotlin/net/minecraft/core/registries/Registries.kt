// Stand-in for Minecraft's built-in registries and registry keys; the game content the stand-in world knows is registered here.
package net.minecraft.core.registries

import com.cobblemon.mod.common.CobblemonContent
import net.minecraft.core.DefaultedRegistry
import net.minecraft.core.Registry
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.component.DataComponents
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.effect.MobEffect
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.EntityType
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.storage.loot.LootTable

object Registries {
    @JvmField val BLOCK: ResourceKey<Registry<Block>> = key("block")
    @JvmField val ITEM: ResourceKey<Registry<Item>> = key("item")
    @JvmField val ENTITY_TYPE: ResourceKey<Registry<EntityType<*>>> = key("entity_type")
    @JvmField val MOB_EFFECT: ResourceKey<Registry<MobEffect>> = key("mob_effect")
    @JvmField val DATA_COMPONENT_TYPE: ResourceKey<Registry<DataComponentType<*>>> = key("data_component_type")
    @JvmField val LOOT_TABLE: ResourceKey<Registry<LootTable>> = key("loot_table")

    private fun <T> key(name: String): ResourceKey<Registry<T>> =
        ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", name))
}

object BuiltInRegistries {
    private val AIR = ResourceLocation.fromNamespaceAndPath("minecraft", "air")

    @JvmField val BLOCK = DefaultedRegistry(Registries.BLOCK, AIR)
    @JvmField val ITEM = DefaultedRegistry(Registries.ITEM, AIR)
    @JvmField val ENTITY_TYPE = Registry(Registries.ENTITY_TYPE)
    @JvmField val MOB_EFFECT = Registry(Registries.MOB_EFFECT)
    @JvmField val DATA_COMPONENT_TYPE = Registry(Registries.DATA_COMPONENT_TYPE)

    init {
        Blocks.bootstrap()
        Items.bootstrap()
        EntityType.bootstrap()
        MobEffects.bootstrap()
        DataComponents.bootstrap()
        // Mod content is registered here alongside the game's, and no registry is frozen
        // afterwards, unlike the game, where registration fails once the registries are frozen.
        CobblemonContent.bootstrap()
    }
}
