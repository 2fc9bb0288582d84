// Stand-in for Cobblemon's Pokémon data: species, types, moves, ability and the rest that jobs check.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack

class ElementalType(val name: String)
class Species(val name: String, vararg types: ElementalType) {
    val types = types.toList()
}
class Move(val name: String)
class MoveSet : Iterable<Move> {
    private val moves = mutableListOf<Move>()
    fun add(move: Move) { moves += move }
    override fun iterator() = moves.iterator()
}
class Ability(val name: String)
class Mark(val name: String)

class Pokemon(var species: Species, var level: Int = 5) {
    var uuid: UUID = UUID.randomUUID()
    /**
     * Taken from the species here; Cobblemon uses the Pokémon's form.
     */
    val types: Iterable<ElementalType> get() = species.types
    val moveSet = MoveSet()
    var ability = Ability("none")
    val marks = mutableListOf<Mark>()
    var shiny = false
    var friendship = 0
    val aspects = mutableSetOf<String>()
    var cosmeticItem: ItemStack = ItemStack.EMPTY
    var currentHealth = 20
    /** Data kept with the Pokémon for as long as it exists. */
    val persistentData = CompoundTag()
    /** The entity while the Pokémon is sent out. */
    var entity: PokemonEntity? = null

    fun isFainted() = currentHealth <= 0
}
