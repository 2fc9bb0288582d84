/*
 * Scans a box of blocks around each pasture, a set number of blocks per game tick, so that one
 * area scan is spread over many ticks. tick starts a scan once the pasture's cooldown has lapsed
 * and reinitialises its target and infrastructure caches. It then pulls positions from next,
 * walking x first, then z, then y. Each block is offered to the jobs indexed for its block id and
 * to the infrastructure matcher. When the cursor runs out, the scan is dropped and its finish tick
 * starts the cooldown.
 */
package belrirel.cobbleworkers.systems

import belrirel.cobbleworkers.cache.InfrastructureCache
import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.infrastructure.InfrastructureRegistry
import belrirel.cobbleworkers.infrastructure.TargetIndex
import belrirel.cobbleworkers.job.JobRegistry
import belrirel.cobbleworkers.job.definition.NavigationComponent
import belrirel.cobbleworkers.job.definition.matches

import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block

object PastureDeferredScanSystem {
    /**
     * One scan in progress per pasture position; an entry exists only from scan start until the
     * scan completes or is cleaned up.
     */
    private val activeScans = mutableMapOf<BlockPos, DeferredScan>()
    /**
     * Tick at which each pasture's last scan finished, checked against the cooldown before a new
     * scan may start.
     */
    private val lastScanTicks = mutableMapOf<BlockPos, Long>()
    // Access-ordered LRU cache of block registry ids, capped at 4096 entries
    private val blockIdCache = object : LinkedHashMap<Block, String>(4096, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Block, String>): Boolean {
            return size > 4096
        }
    }

    fun tick(world: Level, pasturePos: BlockPos) {
        val now = world.gameTime
        // A missing entry starts a new scan; the non-local return inside this lambda leaves tick
        // with nothing stored while the cooldown is still running.
        val scan = activeScans.getOrPut(pasturePos) {
            if (lastScanTicks[pasturePos]?.let { now - it < ConfigManager.config.areaScanCooldownTicks } == true) return

            TargetCache.initialise(pasturePos)
            InfrastructureCache.initialise(pasturePos)

            val searchRadius = ConfigManager.config.areaScanRadius
            val searchHeight = ConfigManager.config.areaScanHeight
            val min = pasturePos.offset(-searchRadius, -searchHeight, -searchRadius)
            val max = pasturePos.offset(searchRadius, searchHeight, searchRadius)

            // lastTick is one below now so that the same-tick guard below lets this first tick do
            // work.
            DeferredScan(min, max, BlockPos.MutableBlockPos(min.x, min.y, min.z), lastTick = now - 1)
        }
        // Stops a second call within the same game tick from scanning extra blocks for this
        // pasture.
        if (scan.lastTick == now) return
        scan.lastTick = now
        repeat(ConfigManager.config.scannedBlocksPerTick) {
            // A null from next means the whole box is done: the scan is removed and the finish
            // tick recorded, so the cooldown counts from completion, not from start.
            val pos = next(scan) ?: run {
                activeScans.remove(pasturePos)
                lastScanTicks[pasturePos] = now
                return
            }

            val state = world.getBlockState(pos)
            val blockEntity = world.getBlockEntity(pos)

            val blockId = blockIdCache.getOrPut(state.block) { BuiltInRegistries.BLOCK.getKey(state.block).toString() }
            TargetIndex.jobsForBlock(blockId).forEach { jobId ->
                val job = JobRegistry.get(jobId) ?: return@forEach
                val blockMatches = job.targets.navigation.any { it.matches(state, blockEntity) }
                val requiresAirAbove = job.components.mapNotNull { it.component as? NavigationComponent }.any { it.requiresAirAbove }
                // Air above is demanded only if one of the job's navigation components asks for
                // it; otherwise any matching block qualifies.
                val satisfiesAirAbove = !requiresAirAbove || world.getBlockState(pos.above()).isAir
                if (blockMatches && satisfiesAirAbove) TargetCache.add(pasturePos, jobId, pos.immutable())

            }

            InfrastructureRegistry.match(world, pos, pasturePos)
        }
    }

    fun cleanup(pasturePos: BlockPos) {
        activeScans.remove(pasturePos)
        lastScanTicks.remove(pasturePos)
    }

    fun clear() {
        activeScans.clear()
        lastScanTicks.clear()
    }

    /**
     * Returns the cursor's position, then advances it; x wraps into z, z wraps into y, and passing
     * max.y sets done so the next call returns null. Example: x and z from 0 to 1 with y at 0
     * yield (0,0,0), (1,0,0), (0,0,1), (1,0,1), then null.
     */
    private fun next(scan: DeferredScan): BlockPos? {
        if (scan.done) return null
        val pos = scan.cursor.immutable()
        scan.cursor.x += 1
        if (scan.cursor.x > scan.max.x) {
            scan.cursor.x = scan.min.x
            scan.cursor.z += 1
            if (scan.cursor.z > scan.max.z) {
                scan.cursor.z = scan.min.z
                scan.cursor.y += 1
                if (scan.cursor.y > scan.max.y) scan.done = true
            }
        }
        return pos
    }
}
