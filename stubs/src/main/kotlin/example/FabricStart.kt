// The example's Fabric start: the loader's part through stubs.launch.FabricLauncher, then the example world and the Mod Menu config screen.
package example

import me.shedaniel.autoconfig.ConfigScreen
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import stubs.launch.FabricLauncher

object FabricStart {
    @JvmStatic
    fun main(args: Array<String>) {
        println("== Fabric start")
        val world = ExampleWorld(FabricLauncher, ExampleWorld.datapacks(args))
        world.runExample {
            println("== Mod Menu: the config screen")
            val parent = Screen(Component.literal("Mods"))
            val screen = FabricLauncher.modMenuEntrypoints().first().getModConfigScreenFactory().create(parent) as ConfigScreen<*>
            Minecraft.getInstance().setScreen(screen)
            println("  ${screen.values()}")
            val radius = screen.values().getValue("areaScanRadius").toString()
            screen.setValue("areaScanRadius", "2")
            screen.save()
            val config = ExampleWorld.modObject("config.ConfigManager").let { it.javaClass.getMethod("getConfig").invoke(it) }
            println("  saved areaScanRadius=2; the running mod reads areaScanRadius=${config.javaClass.getMethod("getAreaScanRadius").invoke(config)}")
            // Put back what the file held, so the next start works as before.
            screen.setValue("areaScanRadius", radius)
            screen.save()
            screen.onClose()
        }
    }
}
