// Stand-in for Fabric API's transactions: changes made inside one are undone unless it commits.
package net.fabricmc.fabric.api.transfer.v1.transaction

interface TransactionContext {
    fun openNested(): Transaction

    /** Registers how to undo a change made in this transaction. */
    fun addUndo(undo: () -> Unit)
}

class Transaction private constructor(private val parent: Transaction?) : TransactionContext, AutoCloseable {
    private val undos = ArrayList<() -> Unit>()
    private var open = true

    override fun openNested(): Transaction {
        check(open) { "Transaction is closed" }
        return Transaction(this)
    }

    override fun addUndo(undo: () -> Unit) {
        check(open) { "Transaction is closed" }
        undos.add(undo)
    }

    /** Keeps the changes (an inner transaction hands them to its parent, which may still undo them). */
    fun commit() {
        check(open) { "Transaction is closed" }
        parent?.undos?.addAll(undos)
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
        fun openOuter(): Transaction = Transaction(null)
    }
}
