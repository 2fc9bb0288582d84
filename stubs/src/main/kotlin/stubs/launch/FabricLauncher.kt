// Stand-in for Fabric Loader's start-up: calls the entrypoints named in fabric.mod.json and fires the game's events.
package stubs.launch

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.terraformersmc.modmenu.api.ModMenuApi
import java.nio.file.Path
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener
import net.fabricmc.fabric.api.resource.ResourceManagerHelper
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.packs.PackType

object FabricLauncher : Loader {
    private var mainStarted = false
    private var clientStarted = false
    private val modMenu = ArrayList<ModMenuApi>()

    /** Runs every mod's "main" entrypoints, then (on a client) its "client" ones; once per process. */
    override fun start(client: Boolean) {
        if (!mainStarted) {
            mainStarted = true
            entrypoints("main").forEach { (it as ModInitializer).onInitialize() }
        }
        if (client && !clientStarted) {
            clientStarted = true
            entrypoints("client").forEach { (it as ClientModInitializer).onInitializeClient() }
            entrypoints("modmenu").forEach { modMenu.add(it as ModMenuApi) }
        }
    }

    @JvmStatic
    fun modMenuEntrypoints(): List<ModMenuApi> = modMenu

    /** Reloads the server's data packs, then runs the mods' data reload listeners after what they depend on. */
    override fun reload(server: MinecraftServer, datapacks: List<Path>) {
        server.reloadResources(datapacks)
        runReloadListeners(server, ordered(ResourceManagerHelper.get(PackType.SERVER_DATA).listeners))
    }

    override fun serverStarted(server: MinecraftServer) = ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server)

    override fun serverStopping(server: MinecraftServer) = ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server)

    @JvmStatic
    fun worldUnload(server: MinecraftServer, level: ServerLevel) = ServerWorldEvents.UNLOAD.invoker().onWorldUnload(server, level)

    /** Connects the in-process client to [player]: its packets come from and go to that player. */
    override fun connect(player: ServerPlayer) {
        ClientPlayNetworking.connection = player
    }

    /** Listeners sorted so each runs after the registered listeners it depends on; other ids (the game's) have run already. */
    private fun ordered(listeners: List<IdentifiableResourceReloadListener>): List<IdentifiableResourceReloadListener> {
        val byId = listeners.filter { it.getFabricId() != null }.associateBy { it.getFabricId()!! }
        val done = LinkedHashSet<IdentifiableResourceReloadListener>()
        val visiting = HashSet<IdentifiableResourceReloadListener>()
        fun visit(listener: IdentifiableResourceReloadListener) {
            if (listener in done) return
            check(visiting.add(listener)) { "Reload listener dependency cycle at ${listener.getFabricId()}" }
            listener.getFabricDependencies().mapNotNull { byId[it] }.forEach(::visit)
            done.add(listener)
        }
        listeners.forEach(::visit)
        return done.toList()
    }

    /** Instances of the named entrypoints of every fabric.mod.json on the class path. */
    private fun entrypoints(name: String): List<Any> {
        val loader = Thread.currentThread().contextClassLoader ?: FabricLauncher::class.java.classLoader
        return loader.getResources("fabric.mod.json").toList().flatMap { url ->
            val json = url.openStream().reader().use { JsonParser.parseReader(it).asJsonObject }
            val entries = json.getAsJsonObject("entrypoints")?.getAsJsonArray(name) ?: return@flatMap emptyList()
            // Unlike Fabric Loader, the adapter key and the Class::member form are ignored, and
            // each class is built through instanceOf.
            entries.map { instanceOf(Class.forName(className(it), true, loader)) }
        }
    }

    private fun className(entry: JsonElement): String =
        if (entry.isJsonPrimitive) entry.asString else entry.asJsonObject.get("value").asString
}
