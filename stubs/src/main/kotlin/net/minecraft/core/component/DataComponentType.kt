// Stand-in for Minecraft's item data component types.
package net.minecraft.core.component

import com.mojang.serialization.Codec
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation

class DataComponentType<T : Any>(private val codec: Codec<T>?) {
    fun codec(): Codec<T>? = codec
    override fun toString() = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this).toString()
}

object DataComponents {
    @JvmField val CUSTOM_NAME = register("custom_name", DataComponentType(Codec.STRING))
    @JvmField val MAX_STACK_SIZE = register("max_stack_size", DataComponentType(Codec.INT))

    private fun <T : Any> register(name: String, type: DataComponentType<T>) =
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), type)

    internal fun bootstrap() {}
}
