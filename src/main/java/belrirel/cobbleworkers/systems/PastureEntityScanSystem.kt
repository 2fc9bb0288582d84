/*
 * Once per cooldown period for each pasture, reinitialises that pasture's entity target cache and
 * gathers all entities in a box sized by the area scan radius and height settings, in a single
 * pass. Each entity's type id picks candidate jobs from the index. The entity's UUID is cached
 * under every job whose entity navigation components match it. cleanup and clear drop the cooldown
 * records.
 */
package belrirel.cobbleworkers.systems

import belrirel.cobbleworkers.cache.TargetEntityCache
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.infrastructure.TargetIndex
import belrirel.cobbleworkers.job.JobRegistry
import belrirel.cobbleworkers.job.definition.EntityNavigationComponent
import belrirel.cobbleworkers.job.definition.matches

import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.world.level.Level
import net.minecraft.world.phys.AABB

object PastureEntityScanSystem {
    /**
     * Tick at which each pasture's last entity scan started; it is written before scanning, so the
     * cooldown counts from the start.
     */
    private val lastScanTicks = mutableMapOf<BlockPos, Long>()

    fun tick(world: Level, pasturePos: BlockPos) {
        val now = world.gameTime
        if (lastScanTicks[pasturePos]?.let { now - it < ConfigManager.config.areaScanCooldownTicks } == true) return

        lastScanTicks[pasturePos] = now
        TargetEntityCache.initialise(pasturePos)

        val searchRadius = ConfigManager.config.areaScanRadius
        val searchHeight = ConfigManager.config.areaScanHeight

        // The block's unit box grows by the radius horizontally and the height vertically on every
        // side; for example, radius 8 around x=0 spans x from -8 to 9.
        val area = AABB(pasturePos).inflate(searchRadius.toDouble(), searchHeight.toDouble(), searchRadius.toDouble())
        val entities = world.getEntities(null, area)
        entities.forEach { entity ->
            val entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.type).toString()
            val entityJobs = TargetIndex.jobsForEntities(entityId)

            entityJobs.forEach {jobId ->
                val job = JobRegistry.get(jobId) ?: return@forEach
                val entityNavComponents = job.components.mapNotNull { it.component as? EntityNavigationComponent }
                // An entity counts for a job when any of the job's entity navigation targets
                // matches it.
                if (entityNavComponents.any { it.target.matches(entity) }) {
                    TargetEntityCache.add(pasturePos, jobId, entity.uuid)
                }
            }
        }
    }

    fun cleanup(pasturePos: BlockPos) {
        lastScanTicks.remove(pasturePos)
    }

    fun clear() {
        lastScanTicks.clear()
    }
}
