// Stand-in for Minecraft's resource manager over data packs (class-path data folders, then datapack folders) and its reload listeners.
package net.minecraft.server.packs.resources

import java.io.InputStream
import java.nio.file.FileSystemNotFoundException
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.Predicate
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.profiling.ProfilerFiller

/**
 * Wraps only a file path, whereas Minecraft's Resource also carries its source pack and metadata.
 */
class Resource(private val file: Path) {
    fun open(): InputStream = Files.newInputStream(file)
}

interface ResourceManager {
    fun listResources(path: String, filter: Predicate<ResourceLocation>): Map<ResourceLocation, Resource>
}

/** Packs are folders holding <namespace>/<path> files; a later pack overrides an earlier one. */
class MultiPackResourceManager(private val roots: List<Path>) : ResourceManager {
    override fun listResources(path: String, filter: Predicate<ResourceLocation>): Map<ResourceLocation, Resource> {
        val found = LinkedHashMap<ResourceLocation, Resource>()
        for (root in roots) {
            Files.list(root).use { it.toList() }.filter { Files.isDirectory(it) }.forEach { namespaceDir ->
                val namespace = namespaceDir.fileName.toString().trimEnd('/')
                val dir = namespaceDir.resolve(path)
                if (!Files.isDirectory(dir)) return@forEach
                Files.walk(dir).use { it.toList() }.filter { Files.isRegularFile(it) }.sortedBy { it.toString() }.forEach { file ->
                    val relative = namespaceDir.relativize(file).joinToString("/")
                    val id = ResourceLocation.tryParse("$namespace:$relative")
                    if (id != null && filter.test(id)) found[id] = Resource(file)
                }
            }
        }
        return found
    }
}

/** The folders named [name] at the top of each class-path entry (directories and jars). */
object ClassPathRoots {
    fun find(name: String): List<Path> = Thread.currentThread().contextClassLoader.getResources(name).toList().map { url ->
        val uri = url.toURI()
        if (uri.scheme == "jar") {
            val fs = try { FileSystems.getFileSystem(uri) } catch (e: FileSystemNotFoundException) { FileSystems.newFileSystem(uri, emptyMap<String, Any>()) }
            fs.provider().getPath(uri)
        } else Paths.get(uri)
    }
}

interface PreparableReloadListener {
    fun reload(barrier: PreparationBarrier, manager: ResourceManager, prepareProfiler: ProfilerFiller, applyProfiler: ProfilerFiller,
               prepareExecutor: Executor, applyExecutor: Executor): CompletableFuture<Void>

    interface PreparationBarrier {
        fun <T> wait(value: T): CompletableFuture<T>
    }
}

interface ResourceManagerReloadListener : PreparableReloadListener {
    /** onResourceManagerReload */
    fun method_14491(manager: ResourceManager)

    /**
     * Ignores both profilers, whereas Minecraft's version brackets the reload call with the apply
     * profiler.
     */
    override fun reload(barrier: PreparableReloadListener.PreparationBarrier, manager: ResourceManager, prepareProfiler: ProfilerFiller,
                        applyProfiler: ProfilerFiller, prepareExecutor: Executor, applyExecutor: Executor): CompletableFuture<Void> =
        barrier.wait(Unit).thenRunAsync({ method_14491(manager) }, applyExecutor)
}
