package belrirel.cobbleworkers.config

import belrirel.cobbleworkers.Cobbleworkers
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.nio.file.Files
import java.nio.file.Path
import me.shedaniel.autoconfig.AutoConfig
import me.shedaniel.autoconfig.ConfigHolder
import me.shedaniel.autoconfig.serializer.ConfigSerializer

/**
 * Loads the config file and shares it with AutoConfig, so the config screen edits the values the
 * running mod reads and saving writes the same file.
 */
object ConfigManager {
    private val GSON: Gson = GsonBuilder().setPrettyPrinting().create()

    /** Set by each start before [load]. */
    lateinit var path: Path

    var config = CobbleworkersConfig()

    private var holder: ConfigHolder<CobbleworkersConfig>? = null

    /**
     * The file is read through AutoConfig's holder, so the holder and the mod share one config.
     * AutoConfig refuses a second registration, so a later load reloads the holder.
     */
    fun load() {
        // Either branch ends with the holder reading the file through Serializer, which also sets
        // config.
        val current = holder?.apply { load() }
            ?: AutoConfig.register(CobbleworkersConfig::class.java) { _, _ -> Serializer }.also { holder = it }
        // Taken from the holder again, so config and the holder's copy are the same object.
        config = current.getConfig()
    }

    /**
     * A missing file is created with the defaults; a malformed one is logged and left as it is,
     * and the defaults are used.
     */
    private fun read(): CobbleworkersConfig {
        // A missing file is written back with defaults so there is a file to edit. A failed write
        // is only logged.
        if (!Files.exists(path)) {
            return CobbleworkersConfig().also { write(it) }
        }
        return try {
            // An empty file parses to null and falls back to defaults.
            Files.newBufferedReader(path).use { GSON.fromJson(it, CobbleworkersConfig::class.java) }
                ?: CobbleworkersConfig()
        } catch (e: Exception) {
            // The file is not rewritten here, so its text survives until the next save.
            Cobbleworkers.LOGGER.error("Malformed config file '$path', using defaults: ${e.message}")
            CobbleworkersConfig()
        }
    }

    private fun write(config: CobbleworkersConfig) {
        try {
            // Failures are logged, never thrown, so a failed write does not stop loading.
            Files.createDirectories(path.parent)
            Files.writeString(path, GSON.toJson(config))
        } catch (e: Exception) {
            Cobbleworkers.LOGGER.error("Could not write config file '$path': ${e.message}")
        }
    }

    /**
     * AutoConfig's reads and saves go through the same file and the same [config].
     */
    private object Serializer : ConfigSerializer<CobbleworkersConfig> {
        override fun serialize(config: CobbleworkersConfig) {
            // Set before writing, so the running mod gets the saved values even if the write
            // fails.
            ConfigManager.config = config
            write(config)
        }

        override fun deserialize(): CobbleworkersConfig = read().also { ConfigManager.config = it }

        override fun createDefault(): CobbleworkersConfig = CobbleworkersConfig()
    }
}
