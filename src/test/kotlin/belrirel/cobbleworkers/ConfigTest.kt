/*
 * Checks the config path end to end under the Fabric launcher. A truncated JSON file is logged and
 * left on disk while the defaults load. Then saving the config screen from the Mod Menu entrypoint
 * writes the new value into both ConfigManager.config and the file.
 */
package belrirel.cobbleworkers

import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.job.captureLog
import java.nio.file.Files
import java.nio.file.Path
import me.shedaniel.autoconfig.ConfigScreen
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.launch.FabricLauncher

class ConfigTest {
    @Test
    fun `a malformed file is logged and kept, defaults used, saving the Mod Menu screen changes the running config`() {
        val logged = captureLog()
        val file = freshConfig()
        // The JSON is cut off after a comma, so Gson cannot parse it and the 3 is never read; the
        // default 8 is expected instead.
        val malformed = "{\"areaScanRadius\": 3,"
        Files.createDirectories(file.parent)
        Files.writeString(file, malformed)
        try {
            FabricLauncher.start(true)
            assertEquals(8, ConfigManager.config.areaScanRadius)
            assertEquals(malformed, Files.readString(file))
            assertTrue(logged.any { it.startsWith("Malformed config file") }, "$logged")
        } finally {
            Files.delete(file)
        }

        // Points the save at a new file, because the first one was deleted in the finally block.
        ConfigManager.path = Path.of("target/config-test/cobbleworkers.json")
        val screen = FabricLauncher.modMenuEntrypoints().single().getModConfigScreenFactory()
            .create(Screen(Component.literal("Mods"))) as ConfigScreen<*>
        screen.setValue("navigationTimeoutTicks", "77")
        screen.save()
        assertEquals(77, ConfigManager.config.navigationTimeoutTicks)
        // Checked as text in Gson's pretty-printed form, which puts a space after the colon.
        assertTrue(Files.readString(ConfigManager.path).contains("\"navigationTimeoutTicks\": 77"))
    }
}
