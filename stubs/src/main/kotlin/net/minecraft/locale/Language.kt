// Stand-in for Minecraft's language table: every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale

import com.google.gson.JsonParser
import java.nio.file.Files
import net.minecraft.server.packs.resources.ClassPathRoots

class Language private constructor(private val entries: Map<String, String>) {
    fun getOrDefault(key: String): String = entries[key] ?: key

    companion object {
        /**
         * Only English files are read here, once, and never reloaded, whereas the game's language
         * follows the selected language and resource reloads.
         */
        private val loaded by lazy {
            val entries = HashMap<String, String>()
            for (root in ClassPathRoots.find("assets")) {
                Files.list(root).use { namespaces ->
                    namespaces.map { it.resolve("lang/en_us.json") }.filter { Files.isRegularFile(it) }.forEach { file ->
                        JsonParser.parseString(Files.readString(file)).asJsonObject.entrySet()
                            .forEach { entries[it.key] = it.value.asString }
                    }
                }
            }
            Language(entries)
        }

        @JvmStatic fun getInstance(): Language = loaded
    }
}
