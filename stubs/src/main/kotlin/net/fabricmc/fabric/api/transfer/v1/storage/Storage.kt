// Stand-in for Fabric API's Storage, StorageView and StorageUtil.
package net.fabricmc.fabric.api.transfer.v1.storage

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext

interface StorageView<T> {
    val resource: T
    val isResourceBlank: Boolean
}

interface Storage<T> : Iterable<StorageView<T>> {
    /** Inserts up to [maxAmount] of [resource]; returns how much went in. */
    fun insert(resource: T, maxAmount: Long, transaction: TransactionContext): Long
}

object StorageUtil {
    /** How much of [resource] [storage] would take, tried in a transaction of its own that is then aborted (the mod passes null). */
    @JvmStatic
    fun <T> simulateInsert(storage: Storage<T>, resource: T, maxAmount: Long, transaction: TransactionContext?): Long {
        require(transaction == null) { "Only a simulation outside any transaction is supported" }
        return Transaction.openOuter().use { storage.insert(resource, maxAmount, it) }
    }
}
