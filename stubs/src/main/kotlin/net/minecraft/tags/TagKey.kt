// Stand-in for Minecraft's tag keys.
package net.minecraft.tags

import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

data class TagKey<T>(val registry: ResourceKey<out Registry<T>>, val location: ResourceLocation) {
    companion object {
        /**
         * Builds a new key on each call, whereas Minecraft interns keys; equality by value still
         * holds.
         */
        @JvmStatic
        fun <T> create(registry: ResourceKey<out Registry<T>>, location: ResourceLocation) = TagKey(registry, location)
    }
}
