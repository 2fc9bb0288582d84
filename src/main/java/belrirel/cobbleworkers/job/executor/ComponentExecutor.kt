/*
 * Sets out the per-tick contract for a component kind: type is the registry key, and tick reports
 * progress as an ExecutionResult.
 */
package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.Component

interface ComponentExecutor<T : Component> {
    val type: String
    fun tick(ctx: JobContext, component: T): ExecutionResult
}
