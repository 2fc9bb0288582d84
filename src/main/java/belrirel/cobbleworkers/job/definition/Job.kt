package belrirel.cobbleworkers.job.definition

/**
 * Defines a custom Cobbleworker job.
 *
 * @property id A unique identifier for this job
 * @property cooldown The duration after which the entity can attempt this job again after a successful
 * job execution
 * @property cooldownScope Determines whether the cooldown is shared between all entities using this job, or each individual entity has their own cooldown timer
 * @property requirements Conditions that must be met before the job can be worked, if any
 * @property components List of [CompiledComponent]s which define what this job will do when run
 * @property targets Rules for determining which blocks are valid targets for this job
 */
data class Job(
    val id: String,
    val cooldown: Int = 60,
    val cooldownScope: CooldownScope = CooldownScope.PER_ENTITY,
    val requirements: Requirements = Requirements(),
    val components: List<CompiledComponent> = emptyList(),
    val targets: Targets
)
