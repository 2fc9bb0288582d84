// Stand-in for Fabric Loader's FabricLoader: the config folder under the working directory.
package net.fabricmc.loader.api

import java.nio.file.Files
import java.nio.file.Path

class FabricLoader private constructor() {
    val configDir: Path
        get() = Files.createDirectories(Path.of("").toAbsolutePath().resolve("config"))

    companion object {
        private val INSTANCE = FabricLoader()

        @JvmStatic
        fun getInstance(): FabricLoader = INSTANCE
    }
}
