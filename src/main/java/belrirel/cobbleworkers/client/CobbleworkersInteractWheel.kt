package belrirel.cobbleworkers.client

import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent
import com.cobblemon.mod.common.client.gui.interact.WheelOption
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation

/**
 * The rest option on Cobblemon's interaction wheel. The client only knows what the server last
 * reported, so a Pokémon it has heard nothing about is shown as working.
 */
object CobbleworkersInteractWheel {
    private val ICON = ResourceLocation.fromNamespaceAndPath("cobbleworkers", "textures/gui/interact/rest.png")

    // Written from the network handlers, read when a wheel opens.
    private val restStates = ConcurrentHashMap<UUID, Boolean>()

    /**
     * Offers "Rest" to a working Pokémon and "Work" to a resting one; [onSelect] runs when it is
     * picked.
     */
    fun createRestOption(event: PokemonInteractionGUICreationEvent, onSelect: () -> Unit) {
        // No entry means the server never reported this Pokémon, so it counts as working and the
        // option offers rest.
        val resting = restStates[event.pokemonID] ?: false
        val key = if (resting) "cobbleworkers.interact.work" else "cobbleworkers.interact.rest"
        // The option is appended, so options that other listeners added stay on the wheel.
        event.options.add(WheelOption(ICON, Component.translatable(key), onSelect))
    }

    /**
     * The latest report wins. Entries are never removed, so a Pokémon keeps its last known state.
     */
    fun updateRestState(pokemonUuid: UUID, isResting: Boolean) {
        restStates[pokemonUuid] = isResting
    }
}
