// Stand-in for Minecraft's registries, holders and tags.
package net.minecraft.core

import java.util.Optional
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey

interface Holder<T> {
    fun value(): T

    class Reference<T>(val key: ResourceKey<T>, private val value: T) : Holder<T> {
        override fun value() = value
        override fun toString() = "Reference{${key.location()}=$value}"
    }
}

interface HolderSet<T> : Iterable<Holder<T>> {
    class Named<T>(val key: TagKey<T>, private val contents: List<Holder<T>>) : HolderSet<T> {
        override fun iterator() = contents.iterator()
    }
}

open class Registry<T>(val key: ResourceKey<out Registry<T>>) {
    private val byId = LinkedHashMap<ResourceLocation, Holder.Reference<T>>()
    private val byValue = HashMap<T, Holder.Reference<T>>()
    private val tags = HashMap<TagKey<T>, HolderSet.Named<T>>()

    fun <V : T> register(id: ResourceLocation, value: V): V {
        val holder = Holder.Reference(ResourceKey.create(key, id), value as T)
        // A repeated id silently replaces the earlier entry here, and nothing ever freezes the
        // registry, whereas the game's registries throw IllegalStateException for a duplicate key
        // or for a registration into a frozen registry.
        byId[id] = holder
        byValue[value] = holder
        return value
    }

    open fun getKey(value: T): ResourceLocation? = byValue[value]?.key?.location()
    open fun get(id: ResourceLocation?): T? = byId[id]?.value()
    fun containsKey(id: ResourceLocation) = id in byId
    fun getHolder(id: ResourceLocation): Optional<Holder.Reference<T>> = Optional.ofNullable(byId[id])

    /** Binds tags anew, as a datapack reload does. */
    fun bindTags(bound: Map<TagKey<T>, List<Holder<T>>>) {
        tags.clear()
        bound.forEach { (tag, values) -> tags[tag] = HolderSet.Named(tag, values) }
    }

    fun getTag(tag: TagKey<T>): Optional<HolderSet.Named<T>> = Optional.ofNullable(tags[tag])
}

/** A registry whose lookups fall back to a default entry (air for blocks and items). */
class DefaultedRegistry<T>(key: ResourceKey<out Registry<T>>, private val defaultId: ResourceLocation) : Registry<T>(key) {
    override fun get(id: ResourceLocation?): T = super.get(id) ?: super.get(defaultId)!!
    override fun getKey(value: T): ResourceLocation = super.getKey(value) ?: defaultId
}
