// Stand-in for Kotlin for Forge's mod loading context, which holds the mod event bus.
package thedarkcolour.kotlinforforge.neoforge

import net.neoforged.bus.api.IEventBus

class KotlinModLoadingContext private constructor() {
    val kEventBus = IEventBus()

    companion object {
        // One context shared by every mod, unlike Kotlin for Forge, which gives each mod its own.
        private val context = KotlinModLoadingContext()

        @JvmStatic
        fun get(): KotlinModLoadingContext = context
    }
}
