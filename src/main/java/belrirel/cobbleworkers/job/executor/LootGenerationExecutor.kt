/*
 * Adds generated item stacks to the worker's held items, using one of two modes chosen by the
 * component's context. STATIC_TABLE rolls one of the component's loot tables with chest parameters
 * at the worker's position. BLOCK_BREAK works out the drops of the claimed target block. It tries
 * CobblemonCompatibility.tryHarvest first and otherwise uses the block's own loot with an empty
 * tool. Both paths append to ctx.heldItems and succeed once drops are produced.
 */
package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.compatibility.CobblemonCompatibility
import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.context.LootGenerationContext
import belrirel.cobbleworkers.job.definition.LootGenerationComponent
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.storage.loot.LootParams
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets
import net.minecraft.world.level.storage.loot.parameters.LootContextParams

object LootGenerationExecutor : ComponentExecutor<LootGenerationComponent> {

    override val type = ComponentTypes.LOOT_GENERATION

    override fun tick(ctx: JobContext, component: LootGenerationComponent): ExecutionResult {
        // The when covers every LootGenerationContext value, so adding a new value forces a new
        // branch here.
        return when (component.context) {
            LootGenerationContext.STATIC_TABLE -> generateFromTable(ctx, component)
            LootGenerationContext.BLOCK_BREAK -> generateFromBlock(ctx)
        }
    }

    private fun generateFromTable(
        ctx: JobContext,
        component: LootGenerationComponent
    ): ExecutionResult {

        val world = ctx.entity.level()

        // A null or empty table list fails before any parsing or loot rolls happen.
        if (component.lootTables.isNullOrEmpty()) {
            return ExecutionResult.FAIL
        }

        // tryParse gives null for a malformed id, and nulls stay in the list, so a bad entry only
        // fails on the ticks that happen to pick it.
        val tables = component.lootTables
            .map { ResourceLocation.tryParse(it) }

        // The cast needs a server-side level; LootParams is built with ORIGIN and THIS_ENTITY, as
        // the CHEST parameter set expects.
        val params = LootParams.Builder(world as ServerLevel)
            .withParameter(LootContextParams.ORIGIN, ctx.entity.position())
            .withParameter(LootContextParams.THIS_ENTITY, ctx.entity)
            .create(LootContextParamSets.CHEST)

        // Each tick picks one table uniformly at random from the list; an unparsable one fails.
        val tableId = tables.random() ?: return ExecutionResult.FAIL
        val tableKey = ResourceKey.create(Registries.LOOT_TABLE, tableId)

        val table = world.server.reloadableRegistries().getLootTable(tableKey)
        val drops = table.getRandomItems(params)

        ctx.heldItems.addAll(drops)
        return ExecutionResult.SUCCESS
    }

    private fun generateFromBlock(ctx: JobContext): ExecutionResult {
        val world = ctx.entity.level()
        val pos = ctx.claimedTarget ?: return ExecutionResult.FAIL
        val state = world.getBlockState(pos)

        val cobblemonDrops = CobblemonCompatibility.tryHarvest(world, state, pos)
        // A non-null result means the compatibility layer handled the block, so the vanilla loot
        // path is skipped.
        if (cobblemonDrops != null) {
            ctx.heldItems.addAll(cobblemonDrops)
            return ExecutionResult.SUCCESS
        }

        val params = LootParams.Builder(world as ServerLevel)
            .withParameter(LootContextParams.ORIGIN, pos.center)
            .withParameter(LootContextParams.BLOCK_STATE, state)
            .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
            .withOptionalParameter(LootContextParams.THIS_ENTITY, ctx.entity)

        val drops = state.getDrops(params)
        ctx.heldItems.addAll(drops)

        return ExecutionResult.SUCCESS
    }
}
