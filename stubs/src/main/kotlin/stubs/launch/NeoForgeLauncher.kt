// Stand-in for the NeoForge loader's part: constructs the @Mod class, posts the loading events and drives reloads.
package stubs.launch

import java.io.File
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.level.Level
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.AddReloadListenerEvent
import net.neoforged.neoforge.event.level.LevelEvent
import net.neoforged.neoforge.event.server.ServerStartedEvent
import net.neoforged.neoforge.event.server.ServerStoppingEvent
import net.neoforged.neoforge.network.PacketDistributor
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

object NeoForgeLauncher : Loader {
    private const val MODS_TOML = "META-INF/neoforge.mods.toml"
    private const val MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;"

    /** Constructs every @Mod class of the mods on the class path, then posts the mod-bus loading events. */
    override fun start(client: Boolean) {
        FMLEnvironment.dist = if (client) Dist.CLIENT else Dist.DEDICATED_SERVER
        val mods = findModClasses()
        check(mods.isNotEmpty()) { "No @Mod class found in a class-path entry holding $MODS_TOML" }
        for (mod in mods) instanceOf(mod)
        val modBus = KotlinModLoadingContext.get().kEventBus
        // Only these two mod-bus events are posted; NeoForge also posts common setup and registry
        // events, among others.
        if (client) modBus.post(FMLClientSetupEvent())
        modBus.post(RegisterPayloadHandlersEvent())
    }

    /** Reloads the server's data, then runs the reload listeners the mods add on the game bus. */
    override fun reload(server: MinecraftServer, datapacks: List<Path>) {
        server.reloadResources(datapacks)
        runReloadListeners(server, NeoForge.EVENT_BUS.post(AddReloadListenerEvent()).listeners)
    }

    override fun serverStarted(server: MinecraftServer) {
        NeoForge.EVENT_BUS.post(ServerStartedEvent(server))
    }

    override fun serverStopping(server: MinecraftServer) {
        NeoForge.EVENT_BUS.post(ServerStoppingEvent(server))
    }

    fun levelUnload(level: Level) {
        NeoForge.EVENT_BUS.post(LevelEvent.Unload(level))
    }

    /** Connects the in-process client to [player]: payloads to the server come from it, and its payloads reach the client. */
    override fun connect(player: ServerPlayer) {
        PacketDistributor.clientPlayer = player
    }

    private fun findModClasses(): List<Class<*>> {
        val loader = Thread.currentThread().contextClassLoader ?: javaClass.classLoader
        val found = mutableListOf<Class<*>>()
        for (url in loader.getResources(MODS_TOML)) {
            for ((path, bytes) in classFiles(url)) {
                // Only classes naming the annotation are loaded (not initialised) and checked.
                if (!String(bytes, Charsets.ISO_8859_1).contains(MOD_DESCRIPTOR)) continue
                val cls = Class.forName(path.removeSuffix(".class").replace('/', '.'), false, loader)
                if (cls.isAnnotationPresent(Mod::class.java)) found.add(cls)
            }
        }
        return found
    }

    /** The class files of the class-path directory that holds [modsToml]. */
    private fun classFiles(modsToml: URL): List<Pair<String, ByteArray>> {
        // Jars are skipped and only a class-path directory is scanned; NeoForge also scans mod
        // jars.
        if (modsToml.protocol != "file") return emptyList()
        val root = File(modsToml.toURI()).parentFile.parentFile.toPath()
        return Files.walk(root).use { paths ->
            paths.filter { it.toString().endsWith(".class") }.toList()
                .map { root.relativize(it).toString().replace(File.separatorChar, '/') to Files.readAllBytes(it) }
        }
    }
}
