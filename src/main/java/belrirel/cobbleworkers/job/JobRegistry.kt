/*
 * Keeps registered jobs both by id for lookup and as a list in registration order for iteration;
 * the two collections are filled and cleared together.
 */
package belrirel.cobbleworkers.job

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.job.definition.Job

object JobRegistry {
    private val jobsById = mutableMapOf<String, Job>()
    private val jobs     = mutableListOf<Job>()

    fun register(job: Job) {
        // A duplicate id is logged and ignored, so the first registration wins.
        if (jobsById.containsKey(job.id)) {
            Cobbleworkers.LOGGER.error("Attempted to register '${job.id}', which already exists.")
            return
        }
        jobsById[job.id] = job
        jobs.add(job)
    }

    fun get(jobId: String): Job? = jobsById[jobId]

    fun all(): List<Job> {
        return jobs
    }

    fun clear() {
        jobs.clear()
        jobsById.clear()
    }
}
