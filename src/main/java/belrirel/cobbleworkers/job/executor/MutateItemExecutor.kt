/*
 * Turns held source items into replacement items or loot drops. tick parses the source id and
 * counts matching held stacks. It then consumes whole multiples of stackSize from those stacks in
 * index order, fills slots with the replacement item or appends loot results, and finally strips
 * empty stacks. Every step reads and writes ctx.heldItems in that order. The indices gathered by
 * the count stay valid only because nothing is removed from the list until the final cleanup. Data
 * components from the definition are parsed from JSON onto each produced stack.
 */
package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.MutateItemComponent
import belrirel.cobbleworkers.job.serialization.ComponentTypes

import com.google.gson.JsonElement
import com.mojang.serialization.JsonOps

import net.minecraft.core.component.DataComponentType
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.storage.loot.LootParams
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets
import net.minecraft.world.level.storage.loot.parameters.LootContextParams

/**
 * Executes [MutateItemComponent] — replaces items in [JobContext.heldItems].
 * For every `stackSize` held source items, one replacement item (or one
 * loot table roll) is produced, and that many source items are consumed.
 *
 * Replacement items carry a configurable set of data components.
 *
 * Output items merge into existing or empty held item stacks where
 * possible, and the rest is appended. Loot table results are appended
 * to the held items.
 *
 * Retry semantics: returns FAIL if insufficient source items are
 * present.
 */
object MutateItemExecutor : ComponentExecutor<MutateItemComponent> {
    override val type = ComponentTypes.MUTATE_ITEM

    override fun tick(ctx: JobContext, component: MutateItemComponent): ExecutionResult {
        // An unparsable source id fails before any held item is examined.
        val sourceId = ResourceLocation.tryParse(component.source) ?: return ExecutionResult.FAIL
        val sourceItem = BuiltInRegistries.ITEM.get(sourceId)

        val (totalSourceCount, sourceIndices) = countSourceItems(ctx, sourceItem)
        // stackSize is the number of sources per output: with 5 held and stackSize 4 this passes,
        // with 3 it fails.
        if (totalSourceCount < component.stackSize) return ExecutionResult.FAIL

        // Integer division drops the remainder: 10 sources at stackSize 4 give 2 replacements and
        // consume 8, leaving 2 in place.
        val numReplacements = totalSourceCount / component.stackSize
        val sourceToConsume = numReplacements * component.stackSize

        // The replacement is resolved before any source item is consumed, so a missing or
        // unparsable id returns FAIL with the sources kept.
        val replacementId = ResourceLocation.tryParse(component.replacementLootTable ?: component.replacement ?: return ExecutionResult.FAIL)
            ?: return ExecutionResult.FAIL
        // Consumes from the stacks found earlier, lowest index first, which works because those
        // slots have not moved since counting.
        consumeSourceItems(ctx, sourceIndices, sourceToConsume)

        // The loot table wins: when both fields are set, replacementId came from
        // replacementLootTable, so replacement is ignored.
        if (component.replacementLootTable == null) {
            val replacementItem = BuiltInRegistries.ITEM.get(replacementId)

            // numReplacements counts single items here, not stacks; addReplacementItems splits
            // them by the item's max stack size.
            addReplacementItems(ctx, replacementItem, numReplacements, component.components)
        } else {
            // The table is rolled once per replacement.
            addReplacementFromLootTable(ctx, component, replacementId, numReplacements)
        }

        // Used-up source stacks that no replacement filled are dropped, so depositing starts from
        // a real stack.
        ctx.heldItems.removeAll { it.isEmpty }
        return ExecutionResult.SUCCESS
    }

    /**
     * Matches on item type only, so stacks with differing data components all count as sources.
     */
    private fun countSourceItems(ctx: JobContext, sourceItem: Item): Pair<Int, List<Int>> {
        var total = 0
        val indices = mutableListOf<Int>()

        ctx.heldItems.forEachIndexed { index, stack ->
            if (stack.item == sourceItem && !stack.isEmpty) {
                total += stack.count
                indices.add(index)
            }
        }

        return Pair(total, indices)
    }

    /**
     * A fully taken stack becomes ItemStack.EMPTY rather than being removed, keeping later indices
     * valid; a partial take puts a reduced copy in the slot and leaves the old stack object
     * untouched.
     */
    private fun consumeSourceItems(ctx: JobContext, indices: List<Int>, amountToConsume: Int) {
        var consumed = 0

        for (index in indices) {
            if (consumed >= amountToConsume) break

            val stack = ctx.heldItems[index]
            if (stack.isEmpty) continue

            // Taking 8 from stacks of 5 and 5: the first take of 5 empties its slot, the second
            // take of 3 leaves 2.
            val take = minOf(stack.count, amountToConsume - consumed)

            if (take >= stack.count) {
                ctx.heldItems[index] = ItemStack.EMPTY
            } else {
                ctx.heldItems[index] = stack.copy().apply { count -= take }
            }

            consumed += take
        }
    }

    private fun addReplacementFromLootTable(ctx: JobContext, component: MutateItemComponent, tableId: ResourceLocation, count: Int) {
        val world = ctx.entity.level() as ServerLevel
        val lootTableKey = ResourceKey.create(Registries.LOOT_TABLE, tableId)
        val lootTable = world.server.reloadableRegistries().getLootTable(lootTableKey)

        // Rolls use the chest parameter set, with the worker entity as both origin position and
        // THIS_ENTITY.
        val lootParams = LootParams.Builder(world)
            .withParameter(LootContextParams.ORIGIN, ctx.entity.position())
            .withParameter(LootContextParams.THIS_ENTITY, ctx.entity)
            .create(LootContextParamSets.CHEST)

        // Loot results go to the end of the list without merging, and the same params serve every
        // roll.
        repeat(count) {
            lootTable.getRandomItems(lootParams).forEach { stack ->
                applyComponents(stack, component.components)
                ctx.heldItems.add(stack)
            }
        }
    }

    /**
     * Fills in list order, so an earlier empty slot is used before a later partial stack. With
     * [EMPTY, 60 of the item], amount 70 and max 64: slot 0 gets 64, slot 1 gets 4, and 2 are
     * appended.
     */
    private fun addReplacementItems(
        ctx: JobContext,
        replacementItem: Item,
        amount: Int,
        components: Map<String, JsonElement>?,
    ) {
        var remaining = amount
        // Uses the item's default max size, not any size a stack's components might set.
        val maxStack = replacementItem.defaultMaxStackSize

        for (i in ctx.heldItems.indices) {
            if (remaining <= 0) break

            val stack = ctx.heldItems[i]

            if (stack.isEmpty) {
                val add = minOf(remaining, maxStack)
                val newStack = ItemStack(replacementItem, add)
                applyComponents(newStack, components)
                ctx.heldItems[i] = newStack
                remaining -= add
            } else if (stack.item == replacementItem && stack.count < maxStack) {
                val add = minOf(remaining, maxStack - stack.count)
                val newStack = stack.copy().apply { count += add }
                // Components are applied again to the whole topped-up stack, replacing values it
                // already held for those types.
                applyComponents(newStack, components)
                ctx.heldItems[i] = newStack
                remaining -= add
            }
        }

        // Any amount still left after the last slot is appended as new stacks.
        while (remaining > 0) {
            val add = minOf(remaining, maxStack)
            ctx.heldItems.add(ItemStack(replacementItem, add).also { applyComponents(it, components) })
            remaining -= add
        }
    }

    /**
     * Keys that are not valid ids, or that name no registered component type, are skipped without
     * error.
     */
    private fun applyComponents(stack: ItemStack, components: Map<String, JsonElement>?) {
        if (components == null) return

        for ((key, value) in components) {
            val componentId = ResourceLocation.tryParse(key) ?: continue
            val componentType = BuiltInRegistries.DATA_COMPONENT_TYPE.get(componentId) ?: continue

            applyComponent(stack, componentType, value)
        }
    }

    /**
     * T ties the parsed value to componentType so set type-checks; a type with no codec, or a
     * value that fails to parse, leaves the stack unchanged.
     */
    private fun <T : Any> applyComponent(
        stack: ItemStack,
        componentType: DataComponentType<T>,
        value: JsonElement
    ) {
        val codec = componentType.codec() ?: return
        val result = codec.parse(JsonOps.INSTANCE, value)

        if (result.isSuccess) {
            stack.set(componentType, result.orThrow)
        }
    }
}
