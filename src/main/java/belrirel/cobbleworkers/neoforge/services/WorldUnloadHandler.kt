/*
 * Wipes the mod's in-memory runtime state when the server stops or a level unloads. register puts
 * the object on NeoForge's main event bus, and both handlers call clearContexts, which resets
 * pasture systems, job contexts, claims, and the target and infrastructure caches.
 */
package belrirel.cobbleworkers.neoforge.services

import belrirel.cobbleworkers.cache.InfrastructureCache
import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.cache.TargetEntityCache
import belrirel.cobbleworkers.job.context.JobContextManager
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.systems.PastureDeferredScanSystem
import belrirel.cobbleworkers.systems.PastureEntityScanSystem
import belrirel.cobbleworkers.systems.PastureSystem
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.level.LevelEvent
import net.neoforged.neoforge.event.server.ServerStoppingEvent

object WorldUnloadHandler {

    fun register() {
        NeoForge.EVENT_BUS.register(this)
    }

    @SubscribeEvent
    fun onServerStopping(event: ServerStoppingEvent) {
        clearContexts()
    }

    @SubscribeEvent
    fun onWorldUnload(event: LevelEvent.Unload) {
        clearContexts()
    }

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
