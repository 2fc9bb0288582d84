/*
 * Holds the whitelist as saved data: method_75 writes the set as one long array under
 * POSITIONS_KEY, and TYPE's loader rebuilds a new set from that array.
 */
package belrirel.cobbleworkers.state

import it.unimi.dsi.fastutil.longs.LongOpenHashSet

import net.minecraft.class_18
import net.minecraft.class_2487
import net.minecraft.class_7225

class InventoryWhitelistState : class_18() {

    /**
     * Changed directly by callers, who call method_80 afterwards, as the service does.
     */
    val positions: LongOpenHashSet = LongOpenHashSet()

    override fun method_75(nbt: class_2487, registryLookup: class_7225.class_7874): class_2487 {
        nbt.method_10564(POSITIONS_KEY, positions.toLongArray())
        return nbt
    }

    companion object {
        /**
         * Renaming this key means previously saved whitelists are not found.
         */
        const val STORAGE_KEY = "cobbleworkers_inventory_whitelist"
        private const val POSITIONS_KEY = "positions"

        /**
         * The first function builds an empty state, and the second reads the array back, with any
         * duplicate keys collapsing in the set.
         */
        val TYPE = class_18.class_8645<InventoryWhitelistState>(
            ::InventoryWhitelistState,
            { nbt, _ ->
                InventoryWhitelistState().also { state ->
                    for (pos in nbt.method_10565(POSITIONS_KEY)) state.positions.add(pos)
                }
            },
            null
        )
    }
}
