package belrirel.cobbleworkers.cache

import net.minecraft.core.BlockPos

/**
 * We use this cache to store a list of active targets (blocks) in jobs' target areas.
 */
object TargetCache {
    /**
     * StorageID (pasture ID)       JobID's
     *      JobID                   Targets
     */
    private val active = mutableMapOf<BlockPos, MutableMap<String, MutableSet<BlockPos>>>()

    fun initialise(pasturePos: BlockPos) {
        // Overwrites the pasture's job map, dropping every target recorded for it.
        this.active[pasturePos] = mutableMapOf()
    }

    fun add(pasturePos: BlockPos, jobId: String, pos: BlockPos) {
        // Missing pasture or job entries are created here; adding the same position twice keeps
        // one copy.
        this.active.getOrPut(pasturePos) { mutableMapOf() }
            .getOrPut(jobId) { mutableSetOf() }
            .add(pos)
    }

    fun get(pasturePos: BlockPos, jobId: String): Set<BlockPos> {
        // An unknown pasture or job yields an empty set, never null.
        return this.active[pasturePos]?.get(jobId) ?: emptySet()
    }

    fun remove(pasturePos: BlockPos): MutableMap<String, MutableSet<BlockPos>>? {
        return this.active.remove(pasturePos)
    }

    fun remove(pasturePos: BlockPos, jobId: String, pos: BlockPos): Boolean? {
        // Null when the pasture or job is unknown; false when the position was not in the set.
        return this.active[pasturePos]?.get(jobId)?.remove(pos)
    }

    fun clear() {
        this.active.clear()
    }
}
