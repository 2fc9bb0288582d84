package belrirel.cobbleworkers.job.definition

/**
 * Job definition as parsed; omitted fields default to enabled, 60 cooldown, per-entity scope, no
 * components. Every parameter has a default so that Gson builds it through the no-arg constructor
 * and these defaults apply.
 */
data class RawJob(
    val id: String = "",
    val enabled: Boolean = true,
    val cooldown: Int = 60,
    val cooldownScope: CooldownScope = CooldownScope.PER_ENTITY,
    val requirements: Requirements = Requirements(),
    val components: List<RawComponent> = emptyList()
)
