/*
 * Component data holding one required Weather value, which has no default.
 */
package belrirel.cobbleworkers.job.definition

data class MutateWeatherComponent(
    val weather: Weather
) : Component()
