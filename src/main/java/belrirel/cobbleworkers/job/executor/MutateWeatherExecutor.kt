package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.MutateWeatherComponent
import belrirel.cobbleworkers.job.definition.Weather
import belrirel.cobbleworkers.job.serialization.ComponentTypes

import net.minecraft.server.level.ServerLevel

/**
 * Executes [MutateWeatherComponent] — sets the world weather to the
 * configured [Weather]. Rain and thunder apply for 10,000 ticks
 * (~8.3 minutes).
 *
 * Uses [ServerLevel.setWeatherParameters]. Each application overwrites
 * the previous weather state.
 */
object MutateWeatherExecutor : ComponentExecutor<MutateWeatherComponent> {
    override val type = ComponentTypes.MUTATE_WEATHER

    override fun tick(ctx: JobContext, component: MutateWeatherComponent): ExecutionResult {
        val world = ctx.entity.level() as? ServerLevel ?: return ExecutionResult.FAIL

        when (component.weather) {
            // The arguments are clear duration, weather duration, raining and thundering. Thunder
            // also needs raining set to true.
            Weather.RAIN -> world.setWeatherParameters(0, 10000, true, false)
            Weather.THUNDER -> world.setWeatherParameters(0, 10000, true, true)
            // A clear duration of zero sets clear weather with no fixed hold, so normal weather
            // cycling continues afterward.
            Weather.CLEAR -> world.setWeatherParameters(0, 0, false, false)
        }

        return ExecutionResult.SUCCESS
    }
}
