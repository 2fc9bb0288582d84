/*
 * Reloads job data through JobResourceManager whenever resources reload, registered under a fixed
 * cobbleworkers id.
 */
package belrirel.cobbleworkers.fabric.services

import belrirel.cobbleworkers.job.serialization.JobResourceManager
import net.fabricmc.fabric.api.resource.ResourceReloadListenerKeys
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener
import net.minecraft.class_2960
import net.minecraft.class_3300

/**
 * Resource reload listener that reloads job data when datapacks reload.
 */
object CobbleworkersReloadListener : SimpleSynchronousResourceReloadListener {
    private val ID = class_2960.method_60655("cobbleworkers", "resources")

    override fun getFabricId(): class_2960? = ID

    /**
     * Listing the tags key as a dependency makes Fabric run this listener after tags reload, so
     * job loading sees current tags.
     */
    override fun getFabricDependencies(): Collection<class_2960> {
        return listOf(ResourceReloadListenerKeys.TAGS)
    }

    /**
     * This is the synchronous reload callback. It passes the manager to the same loader used at
     * server start.
     */
    override fun method_14491(manager: class_3300) {
        JobResourceManager.loadJobsData(manager)
    }
}
