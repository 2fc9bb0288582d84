// Stand-in for what a loader does for the game: start the mod, reload data, fire server events, connect the client.
package stubs.launch

import java.lang.reflect.Modifier
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.util.profiling.InactiveProfiler

interface Loader {
    fun start(client: Boolean)
    fun reload(server: MinecraftServer, datapacks: List<Path>)
    fun serverStarted(server: MinecraftServer)
    fun serverStopping(server: MinecraftServer)
    fun connect(player: ServerPlayer)
}

/** Runs [listeners] in order on the server's resources, each to its end, on this thread. */
fun runReloadListeners(server: MinecraftServer, listeners: List<PreparableReloadListener>) {
    val barrier = object : PreparableReloadListener.PreparationBarrier {
        // Passes at once; the game's barrier holds each apply until every listener has prepared.
        override fun <T> wait(value: T): CompletableFuture<T> = CompletableFuture.completedFuture(value)
    }
    val direct = Executor { it.run() }
    val profiler = InactiveProfiler.INSTANCE
    for (listener in listeners) listener.reload(barrier, server.resourceManager, profiler, profiler, direct, direct).join()
}

/** A Kotlin object through its static INSTANCE field, a class through its no-arg constructor. */
fun instanceOf(cls: Class<*>): Any =
    cls.declaredFields.firstOrNull { it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) }?.get(null)
        ?: cls.getDeclaredConstructor().newInstance()
