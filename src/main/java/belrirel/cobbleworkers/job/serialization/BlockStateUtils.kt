/*
 * Reads and writes block state properties described by JSON values: matchesProperty tests a state
 * against one JSON condition, and applyProperty returns a new state with one JSON-described
 * change. Both look the property up by name on the block's state definition, then branch on
 * integer, boolean or enum properties. Any other property kind, an unknown key or a JSON shape
 * that doesn't fit gives false from matchesProperty and the unchanged state from applyProperty.
 * preserveFacingProperty carries a direction across when one block state is swapped for another.
 */
package belrirel.cobbleworkers.job.serialization

import com.google.gson.JsonElement

import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.level.block.state.properties.BooleanProperty
import net.minecraft.world.level.block.state.properties.EnumProperty
import net.minecraft.world.level.block.state.properties.IntegerProperty
import net.minecraft.world.level.block.state.properties.Property

object BlockStateUtils {
    fun matchesProperty(state: BlockState, key: String, element: JsonElement): Boolean {
        val property = state.block.stateDefinition.getProperty(key) ?: return false

        when (property) {
            is IntegerProperty -> {
                val value = state.getValue(property)

                if (element.isJsonPrimitive) {
                    val prim = element.asJsonPrimitive
                    // "max" means the highest value the property allows, so on an age property
                    // with values 0..7 it matches only 7.
                    if (prim.isString && prim.asString == "max") {
                        val maxAllowed = property.possibleValues.maxOrNull() ?: return false
                        return value == maxAllowed
                    }
                    if (!prim.isNumber) return false
                    val num = prim.asInt
                    return value == num
                }

                if (element.isJsonObject) {
                    val obj = element.asJsonObject
                    // An object condition must carry a "between" array of exactly two entries.
                    val betweenArray = obj.getAsJsonArray("between") ?: return false
                    if (betweenArray.size() != 2) return false

                    // Bounds fall back to the property's own range: a null low end means its
                    // minimum, a null high end means its maximum, and "max" at either end means
                    // its maximum. With values 0..7, [null, 3] matches 0 to 3 and ["max", null]
                    // matches only 7.
                    val minAllowed = property.possibleValues.minOrNull() ?: return false
                    val maxAllowed = property.possibleValues.maxOrNull() ?: return false

                    // Support nulls and "max" for intervals
                    val min = when {
                        betweenArray[0].isJsonNull -> minAllowed
                        betweenArray[0].isJsonPrimitive && betweenArray[0].asString == "max" -> maxAllowed
                        else -> betweenArray[0].asInt
                    }

                    val max = when {
                        betweenArray[1].isJsonNull -> maxAllowed
                        betweenArray[1].isJsonPrimitive && betweenArray[1].asString == "max" -> maxAllowed
                        else -> betweenArray[1].asInt
                    }
                    if (min > max) return false // nonsense range
                    // Both ends are inclusive, so [2, 5] matches 2 and 5.
                    return value in min..max
                }

                return false
            }

            is BooleanProperty -> {
                if (!element.isJsonPrimitive) return false
                val prim = element.asJsonPrimitive
                // A primitive that is not a boolean, such as the string "true", never matches.
                return prim.isBoolean && state.getValue(property) == prim.asBoolean
            }

            is EnumProperty<*> -> {
                if (!element.isJsonPrimitive) return false
                val prim = element.asJsonPrimitive
                if (prim.isString) {
                    // The string goes through the property's own name lookup; a name the property
                    // doesn't know gives false.
                    @Suppress("UNCHECKED_CAST")
                    return property.getValue(prim.asString).map { it == state.getValue(property) }
                        .orElse(false)
                }
                return false
            }

            else -> return false
        }
    }

    /**
     * Casts the untyped value to the property's value type so a value taken from a wildcard enum
     * property can be set; the value must belong to that property.
     */
    fun <T : Comparable<T>> applyProperty(state: BlockState, prop: Property<T>, value: Any): BlockState {
        @Suppress("UNCHECKED_CAST")
        return state.setValue(prop, value as T)
    }

    /**
     * Returns the input state untouched for an unknown key, non-primitive JSON, or a value the
     * property rejects.
     */
    fun applyProperty(state: BlockState, key: String, element: JsonElement): BlockState {
        val property = state.block.stateDefinition.getProperty(key) ?: return state
        if (!element.isJsonPrimitive) return state
        val prim = element.asJsonPrimitive

        return when (property) {
            is IntegerProperty -> {
                val current = state.getValue(property)
                val min = property.possibleValues.minOrNull() ?: return state
                val max = property.possibleValues.maxOrNull() ?: return state
                if (prim.isNumber) {
                    val newValue = prim.asInt
                    // An out-of-range number is ignored, not clamped: 9 on a 0..7 property leaves
                    // the state as it was.
                    if (newValue in property.possibleValues) {
                        state.setValue(property, newValue)
                    } else state
                } else if (prim.isString) {
                    // "+" and "-" step by one and clamp at the ends, so "+" at 7 on a 0..7
                    // property stays at 7.
                    when (prim.asString) {
                        "+" -> state.setValue(property, (current + 1).coerceAtMost(max))
                        "-" -> state.setValue(property, (current - 1).coerceAtLeast(min))
                        else -> state
                    }
                } else state
            }

            is BooleanProperty -> {
                if (!prim.isBoolean) return state
                state.setValue(property, prim.asBoolean)
            }

            is EnumProperty<*> -> {
                if (!prim.isString) return state
                // An unknown enum name becomes null here and ends in an early return of the
                // unchanged state.
                val enumValue = property.getValue(prim.asString).orElse(null) ?: return state
                applyProperty(state, property, enumValue)
            }

            else -> state
        }
    }

    /**
     * Copies FACING from the old state only when both states have it; otherwise newState comes
     * back as given. Only BlockStateProperties.FACING is carried over.
     */
    fun preserveFacingProperty(oldState: BlockState, newState: BlockState): BlockState {
        val facingProp = BlockStateProperties.FACING
        return if (oldState.hasProperty(facingProp) && newState.hasProperty(facingProp)) {
            newState.setValue(facingProp, oldState.getValue(facingProp))
        } else {
            newState
        }
    }
}
