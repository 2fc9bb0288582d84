// Stand-in for Fabric API's transactions: changes made inside one are undone unless it commits.
package net.fabricmc.fabric.api.transfer.v1.transaction

interface TransactionContext {
    /** Registers how to undo a change made in this transaction. */
    fun addUndo(undo: () -> Unit)
}

class Transaction private constructor() : TransactionContext, AutoCloseable {
    private val undos = ArrayList<() -> Unit>()
    private var open = true

    override fun addUndo(undo: () -> Unit) {
        check(open) { "Transaction is closed" }
        undos.add(undo)
    }

    /** Keeps the changes. */
    fun commit() {
        check(open) { "Transaction is closed" }
        undos.clear()
        open = false
    }

    fun abort() {
        check(open) { "Transaction is closed" }
        undos.asReversed().forEach { it() }
        undos.clear()
        open = false
    }

    /** Closing without [commit] rolls the changes back. */
    override fun close() {
        if (open) abort()
    }

    companion object {
        @JvmStatic
        fun openOuter(): Transaction = Transaction()
    }
}
