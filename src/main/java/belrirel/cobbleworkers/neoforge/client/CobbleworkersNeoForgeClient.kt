/*
 * Adds a rest option to Cobblemon's Pokémon interaction wheel once client setup fires. Choosing it
 * sends a RestInteractPacket for that Pokémon to the server, and the answer arrives as a
 * RestStateSyncPacket.
 */
package belrirel.cobbleworkers.neoforge.client

import belrirel.cobbleworkers.client.CobbleworkersInteractWheel
import belrirel.cobbleworkers.net.RestInteractPacket

import com.cobblemon.mod.common.api.events.CobblemonEvents

import net.minecraft.client.Minecraft
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.neoforge.network.PacketDistributor

import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

object CobbleworkersNeoForgeClient {
    fun init() {
        KotlinModLoadingContext.get().kEventBus.addListener(FMLClientSetupEvent::class.java) {
            CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe { event ->
                CobbleworkersInteractWheel.createRestOption(event) {
                    PacketDistributor.sendToServer(RestInteractPacket(event.pokemonID))
                    // Closes the wheel right after sending, without waiting for the server's
                    // reply.
                    Minecraft.getInstance().setScreen(null)
                }
            }
        }
    }
}
