// Stand-in for FML's FMLEnvironment and FMLPaths.
package net.neoforged.fml.loading

import java.nio.file.Path
import net.neoforged.api.distmarker.Dist

object FMLEnvironment {
    // Set by the launcher before the mod is constructed.
    @JvmField
    var dist: Dist = Dist.DEDICATED_SERVER
}

enum class FMLPaths(private val folder: String) {
    /**
     * NeoForge resolves this under the game directory.
     */
    CONFIGDIR("config");

    // Resolved against the working directory.
    fun get(): Path = Path.of(folder).toAbsolutePath()
}
