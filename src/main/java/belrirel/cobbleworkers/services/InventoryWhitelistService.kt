/*
 * Keeps a per-world set of whitelisted inventory positions as long keys in a saved state object,
 * fetched again through state() on each call. toggle sets a position and, for a double chest, its
 * connected half together. prune later removes entries in loaded chunks whose block no longer
 * matches. restrictionFor hands callers the whole set only when one of their candidates is on it.
 * toggle and prune call method_80 after their changes.
 */
package belrirel.cobbleworkers.services

import belrirel.cobbleworkers.infrastructure.InventoryClassifier
import belrirel.cobbleworkers.state.InventoryWhitelistState

import it.unimi.dsi.fastutil.longs.LongArrayList
import it.unimi.dsi.fastutil.longs.LongSet

import net.minecraft.class_1937
import net.minecraft.class_2281
import net.minecraft.class_2338
import net.minecraft.class_2745
import net.minecraft.class_3218

object InventoryWhitelistService {
    private fun state(world: class_3218): InventoryWhitelistState {
        return world.method_17983().method_17924(InventoryWhitelistState.TYPE, InventoryWhitelistState.STORAGE_KEY)
    }

    fun toggle(world: class_3218, pos: class_2338): Boolean {
        val state = state(world)

        // The new status comes from the clicked position alone, and the other half is set to match
        // it, so a pair that is out of step ends up the same.
        val nowWhitelisted = !state.positions.contains(pos.method_10063())
        val other = otherHalf(world, pos)

        if (nowWhitelisted) {
            state.positions.add(pos.method_10063())
            if (other != null) state.positions.add(other.method_10063())
        } else {
            state.positions.remove(pos.method_10063())
            if (other != null) state.positions.remove(other.method_10063())
        }
        state.method_80()
        return nowWhitelisted
    }

    fun isWhitelisted(world: class_3218, pos: class_2338): Boolean {
        return state(world).positions.contains(pos.method_10063())
    }

    // Returns the whitelist only when at least one candidate is on it; otherwise no restriction applies.
    fun restrictionFor(world: class_1937, candidates: Set<class_2338>): LongSet? {
        // Non-server worlds and empty candidate sets get no restriction.
        if (world !is class_3218 || candidates.isEmpty()) return null
        val whitelist = state(world).positions
        if (whitelist.isEmpty()) return null
        // Example: with whitelist {A}, candidates {B, C} give null, so an unrelated whitelist
        // never restricts them, while {A, B} give the whole set.
        val anyVisible = candidates.any { whitelist.contains(it.method_10063()) }
        return if (anyVisible) whitelist else null
    }

    // Drops whitelisted positions in loaded chunks that no longer hold a matching inventory.
    fun prune(world: class_3218) {
        val state = state(world)
        if (state.positions.isEmpty()) return

        // One mutable position is reused for every key instead of allocating one per entry.
        val pos = class_2338.class_2339()
        // Created lazily, so a prune that finds nothing allocates nothing and skips method_80.
        var stale: LongArrayList? = null
        for (key in state.positions) {
            pos.method_16363(key)
            // shr 4 turns block X and Z into chunk coordinates, and entries in unloaded chunks are
            // left untouched.
            if (!world.method_14178().method_12123(pos.method_10263() shr 4, pos.method_10260() shr 4)) continue
            if (!InventoryClassifier.matches(world, pos)) (stale ?: LongArrayList().also { stale = it }).add(key)
        }
        // Removal happens after the loop rather than while iterating over the same set.
        stale?.let {
            state.positions.removeAll(it)
            state.method_80()
        }
    }

    /**
     * Returns the live set, not a copy, and nothing here calls method_80 for changes made through
     * it.
     */
    fun positions(world: class_3218): LongSet = state(world).positions

    // For a double chest, returns the position of the connected half.
    fun otherHalf(world: class_1937, pos: class_2338): class_2338? {
        val blockState = world.method_8320(pos)
        // Only class_2281 blocks whose chest-type property is not class_2745.field_12569 have a
        // partner, and offsetting by method_9758's direction gives it.
        if (blockState.method_26204() !is class_2281) return null
        if (blockState.method_11654(class_2281.field_10770) == class_2745.field_12569) return null
        return pos.method_10093(class_2281.method_9758(blockState))
    }
}
