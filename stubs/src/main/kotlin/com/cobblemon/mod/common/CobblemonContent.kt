// Stand-in for Cobblemon's registered content: its blocks and the Pokémon entity type.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.block.BerryBlock
import com.cobblemon.mod.common.block.PastureBlock
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.block.Block

object CobblemonContent {
    @JvmField val PASTURE = block("pasture", PastureBlock())
    @JvmField val ORAN_BERRY = block("oran_berry", BerryBlock(ResourceLocation.fromNamespaceAndPath("cobblemon", "oran_berry")))
    @JvmField val RESTORATION_TANK = block("restoration_tank", Block())
    @JvmField val FOSSIL_ANALYZER = block("fossil_analyzer", Block())
    @JvmField val POKEMON: EntityType<PokemonEntity> =
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon"), EntityType())

    private fun <B : Block> block(name: String, block: B) =
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("cobblemon", name), block)

    /**
     * Registration happens when the object is first touched; bootstrap has an empty body and only
     * forces that.
     */
    fun bootstrap() {}
}
