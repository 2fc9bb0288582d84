/*
 * In-memory index from a pasture position to the block positions of each infrastructure type found
 * for it. add creates the nested map and set on demand, get reads them, and entries are dropped
 * per pasture by remove or all at once by clear.
 */
package belrirel.cobbleworkers.cache

import belrirel.cobbleworkers.infrastructure.InfrastructureType

import java.util.EnumMap

import net.minecraft.core.BlockPos

/**
 * Stores the positions and types of active infrastructure, grouped per pasture.
 */
object InfrastructureCache {
    /**
     * StorageID (pasture ID)               StorageGroups
     *  InfrastructureType                  Positions
     */
    private val active = mutableMapOf<BlockPos, EnumMap<InfrastructureType, MutableSet<BlockPos>>>()

    fun initialise(pasturePos: BlockPos) {
        // Replaces any existing entry, so calling this on a known pasture discards the positions
        // already recorded for it.
        this.active[pasturePos] = EnumMap(InfrastructureType::class.java)
    }

    fun add(pasturePos: BlockPos, type: InfrastructureType, pos: BlockPos) {
        this.active.getOrPut(pasturePos) { EnumMap(InfrastructureType::class.java) }
            .getOrPut(type) { mutableSetOf() }
            .add(pos)
    }

    fun get(pasturePos: BlockPos, type: InfrastructureType): Set<BlockPos> {
        // An unknown pasture or type yields an empty set rather than null; otherwise the stored
        // mutable set itself is returned under a read-only type.
        return this.active[pasturePos]?.get(type) ?: emptySet()
    }

    fun remove(pasturePos: BlockPos): EnumMap<InfrastructureType, MutableSet<BlockPos>>? {
        return this.active.remove(pasturePos)
    }

    /**
     * The pastures whose infrastructure is held here.
     */
    fun pastures(): Set<BlockPos> = this.active.keys

    fun clear() {
        this.active.clear()
    }
}
