/*
 * Tops up the fuel of a furnace-type block or brewing stand at the job's claimed target block.
 * Furnaces get added burn time, capped at MAX_BURN_TIME, and their block state is set lit; brewing
 * stands get added fuel charges, capped at 20, and then a block update is sent. A missing target
 * or block entity fails, while any other block entity type returns SUCCESS with nothing changed.
 */
package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.AddFuelComponent
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.mixin.AbstractFurnaceBlockEntityAccessor
import belrirel.cobbleworkers.mixin.BrewingStandBlockEntityAccessor
import net.minecraft.world.level.block.AbstractFurnaceBlock
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity

object AddFuelExecutor : ComponentExecutor<AddFuelComponent> {

    override val type = ComponentTypes.ADD_FUEL

    private const val MAX_BURN_TIME = 20000

    override fun tick(ctx: JobContext, component: AddFuelComponent): ExecutionResult {
        val world = ctx.entity.level()
        val target = ctx.claimedTarget ?: return ExecutionResult.FAIL
        val blockEntity = world.getBlockEntity(target) ?: return ExecutionResult.FAIL

        when (blockEntity) {
            is AbstractFurnaceBlockEntity -> {
                val accessor = blockEntity as AbstractFurnaceBlockEntityAccessor
                // The component value is scaled by 20, so burnTime 5 adds 100; an existing 19950
                // plus 100 is then capped to 20000.
                val fuelValue = component.burnTime * 20
                val newBurnTime = (accessor.burnTime + fuelValue).coerceAtMost(MAX_BURN_TIME)

                accessor.burnTime = newBurnTime
                // fuelTime is set to the same capped value, so the stored total equals the
                // remaining burn time.
                accessor.fuelTime = newBurnTime

                // LIT is forced true so the block shows as burning at once, even if it was cold
                // before fuel was added.
                world.setBlockAndUpdate(
                    target,
                    world.getBlockState(target)
                        .setValue(AbstractFurnaceBlock.LIT, true)
                )

                blockEntity.setChanged()
            }
            is BrewingStandBlockEntity -> {
                val accessor = blockEntity as BrewingStandBlockEntityAccessor
                // Example: a stand holding 18 that gets 5 charges ends at 20, not 23.
                val newFuel = (accessor.fuel + component.burnCharges).coerceAtMost(20)
                accessor.fuel = newFuel

                blockEntity.setChanged()

                val state = world.getBlockState(target)
                // Passing the same state as both old and new pushes the changed block entity to
                // clients without changing the block.
                world.sendBlockUpdated(target, state, state, Block.UPDATE_ALL)
            }
        }

        return ExecutionResult.SUCCESS
    }
}
