/*
 * Sets up the client side of the rest toggle. Each Cobblemon interaction wheel gets a rest option
 * that sends a rest request for that Pokémon. Each state sync from the server updates the wheel's
 * rest state for the reported UUID.
 */
package belrirel.cobbleworkers.fabric.client

import belrirel.cobbleworkers.client.CobbleworkersInteractWheel
import belrirel.cobbleworkers.net.RestInteractPacket
import belrirel.cobbleworkers.net.RestStateSyncPacket
import com.cobblemon.mod.common.api.events.CobblemonEvents
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_310

object CobbleworkersFabricClient : ClientModInitializer {
    override fun onInitializeClient() {
        // Add the rest option to Cobblemon's interaction wheel
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe { event ->
            CobbleworkersInteractWheel.createRestOption(event) {
                // The server replies with a RestStateSyncPacket only when its handler returns a
                // state, so a request may get no update back.
                ClientPlayNetworking.send(RestInteractPacket(event.pokemonID))
                class_310.method_1551().method_1507(null)
            }
        }

        // Update the wheel when the server reports a new rest state
        ClientPlayNetworking.registerGlobalReceiver(RestStateSyncPacket.TYPE) { payload, _ ->
            CobbleworkersInteractWheel.updateRestState(payload.pokemonUUID, payload.isResting)
        }
    }
}
