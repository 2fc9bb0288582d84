// The example's NeoForge start: the loader's part through stubs.launch.NeoForgeLauncher, then the example world.
package example

import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import stubs.launch.NeoForgeLauncher

object NeoForgeLoader : Loader {
    override fun start(client: Boolean) = NeoForgeLauncher.start(client)
    override fun reload(server: MinecraftServer, datapacks: List<java.nio.file.Path>) = NeoForgeLauncher.reload(server, datapacks)
    override fun serverStarted(server: MinecraftServer) = NeoForgeLauncher.serverStarted(server)
    override fun serverStopping(server: MinecraftServer) = NeoForgeLauncher.serverStopping(server)
    override fun connect(player: ServerPlayer) = NeoForgeLauncher.connect(player)
}

object NeoForgeStart {
    @JvmStatic
    fun main(args: Array<String>) {
        println("== NeoForge start")
        ExampleWorld(NeoForgeLoader, ExampleWorld.datapacks(args)).runExample()
    }
}
