// Stand-in for Minecraft's resource identifiers (namespace:path) and registry keys.
package net.minecraft.resources

import net.minecraft.core.Registry

class ResourceLocation private constructor(val namespace: String, val path: String) {
    fun withPrefix(prefix: String) = ResourceLocation(namespace, prefix + path)

    override fun equals(other: Any?) = other is ResourceLocation && other.namespace == namespace && other.path == path
    override fun hashCode() = 31 * namespace.hashCode() + path.hashCode()
    override fun toString() = "$namespace:$path"

    companion object {
        private val NAMESPACE = Regex("[a-z0-9_.-]+")
        private val PATH = Regex("[a-z0-9_./-]+")

        @JvmStatic
        fun fromNamespaceAndPath(namespace: String, path: String): ResourceLocation {
            // Bad characters raise IllegalArgumentException here, whereas the game throws
            // ResourceLocationException, so code that catches that type misses these.
            require(NAMESPACE.matches(namespace) && PATH.matches(path)) { "Non [a-z0-9_.-] character in location: $namespace:$path" }
            return ResourceLocation(namespace, path)
        }

        @JvmStatic
        fun method_60655(namespace: String, path: String) = fromNamespaceAndPath(namespace, path)

        @JvmStatic
        fun parse(location: String): ResourceLocation {
            val i = location.indexOf(':')
            return if (i < 0) fromNamespaceAndPath("minecraft", location)
            else fromNamespaceAndPath(location.substring(0, i).ifEmpty { "minecraft" }, location.substring(i + 1))
        }

        @JvmStatic
        fun tryParse(location: String?): ResourceLocation? =
            if (location == null) null else try { parse(location) } catch (e: IllegalArgumentException) { null }
    }
}

class ResourceKey<T> private constructor(val registry: ResourceLocation, private val location: ResourceLocation?) {
    fun location(): ResourceLocation? = location

    override fun equals(other: Any?) = other is ResourceKey<*> && other.registry == registry && other.location == location
    override fun hashCode() = 31 * registry.hashCode() + location.hashCode()
    override fun toString() = "ResourceKey[$registry / $location]"

    companion object {
        @JvmStatic
        fun <T> create(registryKey: ResourceKey<out Registry<T>>, location: ResourceLocation?): ResourceKey<T> =
            ResourceKey(registryKey.location!!, location)

        @JvmStatic
        fun <T> createRegistryKey(location: ResourceLocation): ResourceKey<Registry<T>> =
            ResourceKey(ResourceLocation.fromNamespaceAndPath("minecraft", "root"), location)
    }
}
