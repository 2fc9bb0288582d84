/*
 * Checks a rest-toggle request against the sender's level, then toggles that Pokémon's rest state.
 */
package belrirel.cobbleworkers.net

import belrirel.cobbleworkers.services.RestManager
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.server.level.ServerPlayer

object RestInteractHandler {

    fun handle(packet: RestInteractPacket, player: ServerPlayer): Boolean? {
        val level = player.serverLevel()
        val entity = level.getEntity(packet.pokemonUUID) as? PokemonEntity

        // Null is returned for an unknown UUID, a non-Pokémon entity, a battle clone or another
        // player's Pokémon.
        if (entity != null && !entity.isBattleClone() && entity.ownerUUID == player.uuid) {
            return RestManager.toggleRest(entity.pokemon)
        }
        return null
    }

}
