// Stand-in for Minecraft's saved data; HolderLookup carries its intermediary name because the code names its nested Provider through it.
package net.minecraft.world.level.saveddata

import java.util.function.BiFunction
import java.util.function.Supplier
import net.minecraft.class_7225
import net.minecraft.nbt.CompoundTag

abstract class SavedData {
    var isDirty = false
        private set

    fun method_80() { isDirty = true }
    abstract fun method_75(tag: CompoundTag, registries: class_7225.class_7874): CompoundTag

    class Factory<T : SavedData>(val constructor: Supplier<T>, val deserializer: BiFunction<CompoundTag, class_7225.class_7874, T>, val type: Any?)

    companion object {
        @JvmStatic
        fun <T : SavedData> class_8645(constructor: Supplier<T>, deserializer: BiFunction<CompoundTag, class_7225.class_7874, T>, type: Any?) =
            Factory(constructor, deserializer, type)
    }
}
