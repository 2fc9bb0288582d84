// Stand-in for Cobblemon's event observables.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent

class EventObservable<T> {
    private val handlers = mutableListOf<(T) -> Unit>()

    fun subscribe(handler: (T) -> Unit) { handlers += handler }
    fun emit(event: T) = handlers.forEach { it(event) }
}

object CobblemonEvents {
    /** Posted on the client when the interaction wheel of a Pokémon is built. */
    @JvmField val POKEMON_INTERACTION_GUI_CREATION = EventObservable<PokemonInteractionGUICreationEvent>()
}
