/*
 * The outcome of one executor tick: keep going next tick, finished, or failed.
 */
package belrirel.cobbleworkers.job.executor

enum class ExecutionResult {
    CONTINUE,
    SUCCESS,
    FAIL
}
