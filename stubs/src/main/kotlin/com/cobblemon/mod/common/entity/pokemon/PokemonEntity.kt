// Stand-in for Cobblemon's Pokémon entity and its poses.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.CobblemonContent
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.pokemon.Pokemon
import java.util.UUID
import net.minecraft.world.entity.PathfinderMob
import net.minecraft.world.level.Level

class PokemonEntity(level: Level, val pokemon: Pokemon) : PathfinderMob(CobblemonContent.POKEMON, level) {
    var ownerUUID: UUID? = null
    var currentPoseType = PoseType.STAND

    init {
        pokemon.entity = this
    }

    /** No battles are fought here. */
    fun isBattleClone() = false
}
