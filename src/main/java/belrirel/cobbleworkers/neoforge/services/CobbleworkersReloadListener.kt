/*
 * Job data is reloaded from the resource manager each time server data packs reload. The singleton
 * registers itself from the AddReloadListenerEvent handler. Its reload passes the manager to
 * JobResourceManager.loadJobsData before the returned future joins the shared preparation barrier.
 */
package belrirel.cobbleworkers.neoforge.services

import belrirel.cobbleworkers.job.serialization.JobResourceManager
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.util.profiling.ProfilerFiller
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.neoforge.event.AddReloadListenerEvent
import net.neoforged.neoforge.resource.ContextAwareReloadListener

object CobbleworkersReloadListener : ContextAwareReloadListener() {

    override fun reload(
        synchronizer: PreparableReloadListener.PreparationBarrier,
        manager: ResourceManager,
        prepareProfiler: ProfilerFiller,
        applyProfiler: ProfilerFiller,
        prepareExecutor: Executor,
        applyExecutor: Executor
    ): CompletableFuture<Void> {

        // Load job data on the apply executor, then wait at the reload barrier
        return CompletableFuture.runAsync({
            // If loadJobsData throws, the future completes exceptionally and the thenCompose step
            // never runs, so this listener never waits at the barrier.
            JobResourceManager.loadJobsData(manager)
        }, applyExecutor).thenCompose { synchronizer.wait(null) }
    }

    @SubscribeEvent
    fun onAddReloadListener(event: AddReloadListenerEvent) {
        event.addListener(this)
    }
}
