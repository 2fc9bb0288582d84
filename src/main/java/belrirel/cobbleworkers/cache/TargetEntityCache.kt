/*
 * Records the UUIDs of the entities each job targets, keyed by pasture position and then job id.
 * add creates the nested map and set on demand, get returns an empty set when nothing is stored,
 * and removal works per pasture or per single entity.
 */
package belrirel.cobbleworkers.cache

import net.minecraft.core.BlockPos

import java.util.UUID

object TargetEntityCache {
    /**
     * StorageID (pasture ID)       JobID's
     *      JobID                   Targets
     */
    private val active = mutableMapOf<BlockPos, MutableMap<String, MutableSet<UUID>>>()

    fun initialise(pasturePos: BlockPos) {
        this.active[pasturePos] = mutableMapOf()
    }

    fun add(pasturePos: BlockPos, jobId: String, entityId: UUID) {
        this.active.getOrPut(pasturePos) { mutableMapOf() }
            .getOrPut(jobId) { mutableSetOf() }
            .add(entityId)
    }

    fun get(pasturePos: BlockPos, jobId: String): Set<UUID> {
        return this.active[pasturePos]?.get(jobId) ?: emptySet()
    }

    fun remove(pasturePos: BlockPos): MutableMap<String, MutableSet<UUID>>? {
        return this.active.remove(pasturePos)
    }

    fun remove(pasturePos: BlockPos, jobId: String, entityId: UUID): Boolean? {
        // Returns null when the pasture or job has no set, true if the UUID was present and
        // removed, and false otherwise.
        return this.active[pasturePos]?.get(jobId)?.remove(entityId)
    }

    fun clear() {
        this.active.clear()
    }
}
