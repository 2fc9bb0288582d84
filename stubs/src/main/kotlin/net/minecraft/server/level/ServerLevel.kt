// Stand-in for Minecraft's server level: ticks block entities and entities, keeps weather and saved data.
package net.minecraft.server.level

import java.util.UUID
import net.minecraft.core.particles.ParticleOptions
import net.minecraft.server.MinecraftServer
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.Level
import net.minecraft.world.level.saveddata.SavedData

class ServerLevel(val server: MinecraftServer) : Level(false) {
    private var weatherTime = 0
    private val dataStorage = DimensionDataStorage()
    private val chunkSource = ServerChunkCache()

    fun getEntity(uuid: UUID): Entity? = entities[uuid]?.takeUnless { it.isRemoved }

    /** Sets the weather; raining or thundering lasts weatherTime ticks, then clears. */
    fun setWeatherParameters(clearTime: Int, weatherTime: Int, raining: Boolean, thundering: Boolean) {
        this.weatherTime = if (raining) weatherTime else clearTime
        isRaining = raining
        isThundering = thundering
    }

    /** One game tick: time and weather advance, then block entities and entities tick. */
    fun tick() {
        gameTime++
        dayTime++
        if (weatherTime > 0 && --weatherTime == 0) {
            isRaining = false
            isThundering = false
        }
        blockEntities.values.toList().forEach { if (!it.isRemoved) it.tick(this, it.blockPos, it.blockState) }
        entities.values.toList().forEach { if (!it.isRemoved) it.tick() }
    }

    fun method_17983() = dataStorage
    fun method_14178() = chunkSource
    /**
     * Always true and sends nothing; Minecraft returns false when the player is beyond particle
     * range.
     */
    fun method_14166(player: ServerPlayer, particle: ParticleOptions, force: Boolean, x: Double, y: Double, z: Double,
                     count: Int, dx: Double, dy: Double, dz: Double, speed: Double): Boolean = true
}

class DimensionDataStorage {
    private val data = HashMap<String, SavedData>()

    fun <T : SavedData> method_17924(factory: SavedData.Factory<T>, name: String): T =
        data.getOrPut(name) { factory.constructor.get() } as T
}

/** Every chunk of the stand-in world is loaded. */
class ServerChunkCache {
    fun method_12123(x: Int, z: Int) = true
}
