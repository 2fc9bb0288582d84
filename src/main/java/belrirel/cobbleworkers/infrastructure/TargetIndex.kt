/*
 * Builds reverse lookups from block ids and entity type ids to the ids of the jobs that target
 * them, so callers can find the jobs relevant to a block or entity.
 */
package belrirel.cobbleworkers.infrastructure

import belrirel.cobbleworkers.job.definition.Job

object TargetIndex {
    private val blockToJobs = mutableMapOf<String, MutableSet<String>>()
    private val entitiesToJobs = mutableMapOf<String, MutableSet<String>>()

    fun build(jobs: Collection<Job>) {
        // Each call rebuilds from scratch, so jobs missing from the new collection drop out of
        // both maps.
        blockToJobs.clear()
        entitiesToJobs.clear()
        jobs.forEach { job ->
            job.targets.navigation.forEach { selector ->
                blockToJobs.getOrPut(selector.block) { mutableSetOf() }.add(job.id)
            }
            job.targets.entities.forEach { selector ->
                selector.types.forEach { entitiesToJobs.getOrPut(it) { mutableSetOf() }.add(job.id) }
            }
        }
    }

    /**
     * An unknown id yields an empty set rather than null.
     */
    fun jobsForBlock(blockId: String): Set<String> = blockToJobs[blockId] ?: emptySet()
    fun jobsForEntities(entityId: String): Set<String> = entitiesToJobs[entityId] ?: emptySet()
}
