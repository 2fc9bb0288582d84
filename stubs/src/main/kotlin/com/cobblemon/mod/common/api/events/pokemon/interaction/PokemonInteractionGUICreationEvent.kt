// Stand-in for Cobblemon's interaction wheel creation event.
package com.cobblemon.mod.common.api.events.pokemon.interaction

import com.cobblemon.mod.common.client.gui.interact.WheelOption
import java.util.UUID

/** [pokemonID] is the Pokémon entity's UUID; handlers add their options to [options]. */
class PokemonInteractionGUICreationEvent(val pokemonID: UUID, val options: MutableList<WheelOption> = mutableListOf())
