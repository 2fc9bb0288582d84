// Stand-in for Fabric API's resource reload listener registration.
package net.fabricmc.fabric.api.resource

import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.server.packs.resources.ResourceManagerReloadListener

interface IdentifiableResourceReloadListener : PreparableReloadListener {
    fun getFabricId(): ResourceLocation?

    /** Ids of listeners that must run before this one. */
    fun getFabricDependencies(): Collection<ResourceLocation> = emptyList()
}

interface SimpleSynchronousResourceReloadListener : IdentifiableResourceReloadListener, ResourceManagerReloadListener

/** Ids of the game's own reload steps, for listeners to depend on. */
object ResourceReloadListenerKeys {
    @JvmField
    val TAGS: ResourceLocation = ResourceLocation.fromNamespaceAndPath("minecraft", "tags")
}

class ResourceManagerHelper private constructor() {
    /** Registered listeners, in registration order; the launcher runs them. */
    internal val listeners = ArrayList<IdentifiableResourceReloadListener>()

    fun registerReloadListener(listener: IdentifiableResourceReloadListener) {
        listeners.add(listener)
    }

    companion object {
        private val helpers = PackType.entries.associateWith { ResourceManagerHelper() }

        @JvmStatic
        fun get(type: PackType): ResourceManagerHelper = helpers.getValue(type)
    }
}
