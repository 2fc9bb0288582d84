package belrirel.cobbleworkers.job.definition

/**
 * Represents a behavioral unit that can be executed by a job, such as movement, targeting, or actions.
 */
sealed class Component {
}
