// Stand-in for NeoForge's level events on the game bus.
package net.neoforged.neoforge.event.level

import net.minecraft.world.level.Level
import net.neoforged.bus.api.Event

open class LevelEvent(val level: Level) : Event() {
    class Unload(level: Level) : LevelEvent(level)
}
