package belrirel.cobbleworkers.fabric.services

import belrirel.cobbleworkers.cache.InfrastructureCache
import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.cache.TargetEntityCache
import belrirel.cobbleworkers.job.context.JobContextManager
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.systems.PastureDeferredScanSystem
import belrirel.cobbleworkers.systems.PastureEntityScanSystem
import belrirel.cobbleworkers.systems.PastureSystem
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents

/**
 * Registers Fabric lifecycle callbacks that clear all world-scoped singleton caches
 * when the server shuts down or a world unloads. Called once during [belrirel.cobbleworkers.fabric.CobbleworkersFabric.onInitialize].
 */
object WorldUnloadHandler {
    /**
     * Call this once; each call adds another pair of listeners.
     */
    fun register() {
        // Clear all transient data on server shutdown
        ServerLifecycleEvents.SERVER_STOPPING.register { _ -> clearContexts() }
        // Clear when a level unloads
        ServerWorldEvents.UNLOAD.register { _, _ -> clearContexts() }
    }

    /**
     * Every world-scoped singleton is cleared together so none of them keeps entries referring to
     * positions or entities from an unloaded world.
     */
    private fun clearContexts() {
        PastureSystem.clear()
        JobContextManager.clear()
        ClaimService.clear()
        TargetCache.clear()
        TargetEntityCache.clear()
        InfrastructureCache.clear()
        PastureDeferredScanSystem.clear()
        PastureEntityScanSystem.clear()
    }
}
