/*
 * Exercises the rest option through the NeoForge launcher's packets. Each wheel call emits a fresh
 * interaction-GUI event and takes its single option: the label reflects the client's last known
 * state, and a press toggles the server's rest flag. The test covers two round trips for an owned
 * Bulbasaur, a UUID that no server Pokémon has, and a press from a player who does not own it.
 */
package belrirel.cobbleworkers

import belrirel.cobbleworkers.services.RestManager
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent
import example.ExampleWorld
import java.util.UUID
import net.minecraft.server.level.ServerPlayer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.launch.NeoForgeLauncher

class RestToggleTest {
    /**
     * single() requires that exactly one option was added for the event.
     */
    private fun wheel(id: UUID) =
        PokemonInteractionGUICreationEvent(id).also { CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.emit(it) }.options.single()

    @Test
    fun `the wheel's rest option toggles through the packets`() {
        freshConfig()
        val world = ExampleWorld(NeoForgeLauncher, emptyList())
        world.start()
        NeoForgeLauncher.connect(world.player)
        val bulbasaur = world.workers.getValue("Bulbasaur")

        assertEquals("Rest", wheel(bulbasaur.uuid).tooltipText.getString())
        wheel(bulbasaur.uuid).onPress()
        assertTrue(RestManager.isResting(bulbasaur.pokemon))
        // The label changes only after the server's reply updates the client's stored state, so
        // this also checks the trip back.
        assertEquals("Work", wheel(bulbasaur.uuid).tooltipText.getString())

        wheel(bulbasaur.uuid).onPress()
        assertFalse(RestManager.isResting(bulbasaur.pokemon))
        assertEquals("Rest", wheel(bulbasaur.uuid).tooltipText.getString())

        // No Pokémon with that id on the server: nothing toggles, no reply.
        val unknown = UUID.randomUUID()
        wheel(unknown).onPress()
        // Stays "Rest" because the client never stored a state for this id, and it shows an
        // unknown id as working.
        assertEquals("Rest", wheel(unknown).tooltipText.getString())

        // A player who does not own the Pokémon: nothing toggles.
        NeoForgeLauncher.connect(ServerPlayer(world.level, UUID.randomUUID(), "Stranger"))
        wheel(bulbasaur.uuid).onPress()
        // The flag was already false after the second toggle, so it staying false shows the
        // stranger's press changed nothing.
        assertFalse(RestManager.isResting(bulbasaur.pokemon))
    }
}
