/*
 * Names the three phases a worker's job can be in.
 */
package belrirel.cobbleworkers.job.context

enum class JobState {
    IDLE,
    EXECUTING,
    DEPOSITING
}
