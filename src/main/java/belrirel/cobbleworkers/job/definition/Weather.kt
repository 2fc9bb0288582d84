/*
 * Enumerates three weather states: rain, clear and thunder.
 */
package belrirel.cobbleworkers.job.definition

enum class Weather {
    RAIN, CLEAR, THUNDER
}
