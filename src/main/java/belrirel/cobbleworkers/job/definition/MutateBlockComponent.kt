/*
 * Component data naming a replacement block state selector and a radius, zero by default.
 */
package belrirel.cobbleworkers.job.definition

data class MutateBlockComponent(
    val replacement: BlockStateSelector,
    val radius: Int = 0,
) : Component()
