// Stand-in for Minecraft's block state properties.
package net.minecraft.world.level.block.state.properties

import java.util.Optional
import net.minecraft.core.Direction

abstract class Property<T : Comparable<T>>(val name: String) {
    abstract val possibleValues: Collection<T>
    open fun getName(value: T): String = value.toString()
    fun getValue(name: String): Optional<T> = Optional.ofNullable(possibleValues.firstOrNull { getName(it) == name })
    override fun toString() = name
}

/**
 * Unlike Minecraft, which rejects a negative min or a max not above min, any range is accepted
 * here, and an empty one gives no values.
 */
class IntegerProperty private constructor(name: String, val min: Int, val max: Int) : Property<Int>(name) {
    override val possibleValues: Collection<Int> = (min..max).toList()

    companion object {
        @JvmStatic fun create(name: String, min: Int, max: Int) = IntegerProperty(name, min, max)
    }
}

class BooleanProperty private constructor(name: String) : Property<Boolean>(name) {
    override val possibleValues: Collection<Boolean> = listOf(true, false)

    companion object {
        @JvmStatic fun create(name: String) = BooleanProperty(name)
    }
}

open class EnumProperty<T : Enum<T>>(name: String, values: List<T>) : Property<T>(name) {
    override val possibleValues: Collection<T> = values
    override fun getName(value: T) = value.name.lowercase()

    companion object {
        @JvmStatic fun <T : Enum<T>> create(name: String, values: Array<T>) = EnumProperty(name, values.toList())
    }
}

object BlockStateProperties {
    @JvmField val FACING = EnumProperty.create("facing", Direction.values())
    @JvmField val HORIZONTAL_FACING = EnumProperty("facing", listOf(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST))
    @JvmField val LIT = BooleanProperty.create("lit")
    @JvmField val AGE_5 = IntegerProperty.create("age", 0, 5)
    @JvmField val AGE_7 = IntegerProperty.create("age", 0, 7)
}
