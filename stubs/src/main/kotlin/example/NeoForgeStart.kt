// The example's NeoForge start: the loader's part through stubs.launch.NeoForgeLauncher, then the example world.
package example

import stubs.launch.NeoForgeLauncher

object NeoForgeStart {
    @JvmStatic
    fun main(args: Array<String>) {
        println("== NeoForge start")
        ExampleWorld(NeoForgeLauncher, ExampleWorld.datapacks(args)).runExample()
    }
}
