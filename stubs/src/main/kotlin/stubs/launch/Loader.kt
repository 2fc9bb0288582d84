// Stand-in for what a loader does for the game: start the mod, reload data, fire server events, connect the client.
package stubs.launch

import java.nio.file.Path
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

interface Loader {
    fun start(client: Boolean)
    fun reload(server: MinecraftServer, datapacks: List<Path>)
    fun serverStarted(server: MinecraftServer)
    fun serverStopping(server: MinecraftServer)
    fun connect(player: ServerPlayer)
}
