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
            screen.setValue("areaScanRadius", "2")
            screen.save()
            screen.onClose()
            val config = Class.forName("belrirel.cobbleworkers.config.ConfigManager").let { it.getMethod("getConfig").invoke(it.getField("INSTANCE").get(null)) }
            println("  saved areaScanRadius=2; the running mod reads areaScanRadius=${config.javaClass.getMethod("getAreaScanRadius").invoke(config)}")
        }
    }
}
