/*
 * Drives each job component executor directly, with no state machine or server ticks. Each call is
 * tick(ctx, component) on one JobContext of an untethered Pokémon, and the test checks the
 * ExecutionResult and then the world or ctx.heldItems. Executors that act on a block or an entity
 * read ctx.claimedTarget or ctx.claimedEntity, so tests set these before ticking. heldItems
 * carries over between ticks within a test, which is why some cases clear it first.
 * BlockStateUtils is tested by itself for how it sets and matches properties.
 */
package belrirel.cobbleworkers.job

import belrirel.cobbleworkers.job.context.LootGenerationContext
import belrirel.cobbleworkers.job.definition.AddFuelComponent
import belrirel.cobbleworkers.job.definition.BlockStateSelector
import belrirel.cobbleworkers.job.definition.LootGenerationComponent
import belrirel.cobbleworkers.job.definition.MutateBlockComponent
import belrirel.cobbleworkers.job.definition.MutateItemComponent
import belrirel.cobbleworkers.job.definition.MutatePropertyComponent
import belrirel.cobbleworkers.job.definition.MutateWeatherComponent
import belrirel.cobbleworkers.job.definition.PickupItemComponent
import belrirel.cobbleworkers.job.definition.StatusEffectComponent
import belrirel.cobbleworkers.job.definition.Weather
import belrirel.cobbleworkers.job.executor.AddFuelExecutor
import belrirel.cobbleworkers.job.executor.ExecutionResult.FAIL
import belrirel.cobbleworkers.job.executor.ExecutionResult.SUCCESS
import belrirel.cobbleworkers.job.executor.LootGenerationExecutor
import belrirel.cobbleworkers.job.executor.MutateBlockExecutor
import belrirel.cobbleworkers.job.executor.MutateItemExecutor
import belrirel.cobbleworkers.job.executor.MutatePropertyExecutor
import belrirel.cobbleworkers.job.executor.MutateWeatherExecutor
import belrirel.cobbleworkers.job.executor.PickupItemExecutor
import belrirel.cobbleworkers.job.executor.StatusEffectExecutor
import belrirel.cobbleworkers.job.serialization.BlockEntityCondition
import belrirel.cobbleworkers.job.serialization.BlockStateUtils
import com.cobblemon.mod.common.CobblemonContent
import com.cobblemon.mod.common.block.BerryBlock
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.AbstractFurnaceBlock
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity
import net.minecraft.world.level.block.entity.FurnaceBlockEntity
import net.minecraft.world.level.block.state.properties.BlockStateProperties.AGE_7
import net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ComponentsTest {
    private val world = TestWorld()
    private val level = world.level
    private val ctx = world.context(world.pokemon("normal", tether = false))
    /**
     * Wheat at age 7, its top growth stage, used as a ripe crop throughout.
     */
    private val wheat7 = Blocks.WHEAT.defaultBlockState().setValue(AGE_7, 7)

    /**
     * Turns a JSON object into a map of key to JsonElement, the form MutateItemComponent takes for
     * item components.
     */
    private fun components(s: String) = JsonParser.parseString(s).asJsonObject.entrySet().associate { it.key to it.value }

    @Test
    fun lootGenerationFromTableBlockAndBerry() {
        // With only loot tables given, the dig_gravel table is rolled and its flint lands first in
        // heldItems.
        assertEquals(SUCCESS, LootGenerationExecutor.tick(ctx, LootGenerationComponent(lootTables = listOf("cobbleworkers:gameplay/dig_gravel"))))
        assertEquals(Items.FLINT, ctx.heldItems.first().item)

        val breakBlock = LootGenerationComponent(LootGenerationContext.BLOCK_BREAK, null)
        // A block-break context needs a claimed block, and none is set yet, so the tick fails.
        assertEquals(FAIL, LootGenerationExecutor.tick(ctx, breakBlock))
        ctx.heldItems.clear()
        ctx.claimedTarget = BlockPos(3, 64, 3).also { level.setBlockAndUpdate(it, wheat7) }
        assertEquals(SUCCESS, LootGenerationExecutor.tick(ctx, breakBlock))
        assertEquals(Items.WHEAT, ctx.heldItems.first().item)
        // The block is left standing: loot generation only yields the drops and does not break or
        // reset the crop.
        assertEquals(wheat7, level.getBlockState(ctx.claimedTarget!!))

        ctx.heldItems.clear()
        // Oran berry at age 5; its block-break drops must be oran berries and nothing else.
        val ripe = CobblemonContent.ORAN_BERRY.defaultBlockState().setValue(BerryBlock.AGE, 5)
        ctx.claimedTarget = BlockPos(4, 64, 3).also { level.setBlockAndUpdate(it, ripe) }
        assertEquals(SUCCESS, LootGenerationExecutor.tick(ctx, breakBlock))
        assertEquals(setOf(Items.byId("cobblemon:oran_berry")), ctx.heldItems.map { it.item }.toSet())
    }

    @Test
    fun mutateBlockAndPropertyOverTheRadius() {
        // Each call registers a new block that has a FACING property, so each name may be used
        // only once per registry.
        fun block(name: String) = BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("test", name), Block(FACING))
        val (from, to) = block("from") to block("to")
        // Layout: from-blocks at the center (UP), at (1,1) diagonal (EAST), at (2,0) and one above
        // the center, plus stone at (-1,0).
        val center = BlockPos(10, 64, 10)
        fun set(dx: Int, dz: Int, facing: Direction, dy: Int = 0) =
            level.setBlockAndUpdate(center.offset(dx, dy, dz), from.defaultBlockState().setValue(FACING, facing))
        set(0, 0, Direction.UP); set(1, 1, Direction.EAST); set(2, 0, Direction.EAST); set(0, 0, Direction.EAST, dy = 1)
        level.setBlockAndUpdate(center.offset(-1, 0, 0), Blocks.STONE.defaultBlockState())
        ctx.claimedTarget = center
        // With radius 1, the from-blocks at the center and at diagonal (1,1) become to-blocks and
        // keep their FACING, so the area is a square. The block at (2,0) is beyond the radius, the
        // block above is on another layer, and the stone is not the target's block, so all three
        // stay.
        assertEquals(SUCCESS, MutateBlockExecutor.tick(ctx, MutateBlockComponent(BlockStateSelector("test:to"), radius = 1)))
        assertEquals(to.defaultBlockState().setValue(FACING, Direction.UP), level.getBlockState(center))
        assertEquals(to.defaultBlockState().setValue(FACING, Direction.EAST), level.getBlockState(center.offset(1, 0, 1)))
        assertEquals(listOf(Blocks.STONE, from, from), listOf(center.offset(-1, 0, 0), center.offset(2, 0, 0), center.above())
            .map { level.getBlockState(it).block })

        listOf(0, 1, 2).forEach { level.setBlockAndUpdate(BlockPos(20 + it, 64, 20), wheat7) }
        level.setBlockAndUpdate(BlockPos(20, 64, 21), Blocks.CARROTS.defaultBlockState().setValue(AGE_7, 7))
        ctx.claimedTarget = BlockPos(20, 64, 20)
        // Trace for age 0 with radius 1: wheat at x=20 and x=21 is reset, wheat at x=22 lies
        // outside the radius and stays 7. The carrots at (20,21) are inside the radius but are
        // another block than the target, so they also stay 7.
        assertEquals(SUCCESS, MutatePropertyExecutor.tick(ctx, MutatePropertyComponent(mapOf("age" to JsonPrimitive(0)), radius = 1)))
        assertEquals(listOf(0, 0, 7, 7), listOf(BlockPos(20, 64, 20), BlockPos(21, 64, 20), BlockPos(22, 64, 20), BlockPos(20, 64, 21))
            .map { level.getBlockState(it).getValue(AGE_7) })
    }

    @Test
    fun blockStateUtilsRules() {
        fun json(s: String) = JsonParser.parseString(s)
        // Applies a JSON value to the age of wheat set to the given age and reads the result back.
        fun age(age: Int, value: String) = BlockStateUtils.applyProperty(wheat7.setValue(AGE_7, age), "age", json(value)).getValue(AGE_7)
        // Trace: "+" takes 3 to 4, and at 7 it stays 7 because 7 is the top. "-" takes 3 to 2, and
        // at 0 it stays 0. A plain 5 sets 5, while 9 is outside 0..7 and leaves the 3 unchanged.
        assertEquals(listOf(4, 7, 2, 0, 5, 3), listOf(age(3, "\"+\""), age(7, "\"+\""), age(3, "\"-\""), age(0, "\"-\""), age(3, "5"), age(3, "9")))
        // A string value selects an enum value by name, such as a direction, and a JSON boolean
        // sets a boolean property.
        val furnace = BlockStateUtils.applyProperty(Blocks.FURNACE.defaultBlockState(), "facing", json("\"east\""))
        assertEquals(Direction.EAST, furnace.getValue(AbstractFurnaceBlock.FACING))
        assertTrue(BlockStateUtils.applyProperty(furnace, "lit", json("true")).getValue(AbstractFurnaceBlock.LIT))

        fun matches(age: Int, value: String) = BlockStateUtils.matchesProperty(wheat7.setValue(AGE_7, age), "age", json(value))
        // "max" matches only the top value. In "between", a null bound leaves that end open, so
        // [null, 3] takes 3 but not 4. [5, "max"] takes 7. A number must be equal, and a boolean
        // never matches an integer property.
        assertEquals(listOf(true, false, true, false, true, false, false),
            listOf(matches(7, "\"max\""), matches(6, "\"max\""), matches(3, "{\"between\": [null, 3]}"), matches(4, "{\"between\": [null, 3]}"),
                matches(7, "{\"between\": [5, \"max\"]}"), matches(7, "6"), matches(7, "true")))
        assertTrue(BlockStateUtils.matchesProperty(furnace, "facing", json("\"east\"")))
        // A property the state does not have never matches.
        assertFalse(BlockStateUtils.matchesProperty(furnace, "color", json("\"east\"")))
    }

    @Test
    fun mutateItemByStackSizeWithComponentsOrFromALootTable() {
        // 3 + 4 = 7 wheat spread over two stacks.
        ctx.heldItems += listOf(ItemStack(Items.WHEAT, 3), ItemStack(Items.WHEAT, 4))
        val named = components("""{"minecraft:custom_name": "Pasture Bread"}""")
        val bread = MutateItemComponent("minecraft:wheat", "minecraft:bread", stackSize = 3, components = named)
        assertEquals(SUCCESS, MutateItemExecutor.tick(ctx, bread))
        // At 3 wheat per bread, 7 wheat give 2 bread with 1 wheat left over.
        assertEquals("[2 minecraft:bread, 1 minecraft:wheat]", ctx.heldItems.map { "${it.count} ${it.item}" }.toString())
        // The components from the JSON are set on each product.
        assertEquals("Pasture Bread", ctx.heldItems[0].get(DataComponents.CUSTOM_NAME))
        // The single wheat left is below stackSize 3, so nothing converts.
        assertEquals(FAIL, MutateItemExecutor.tick(ctx, bread))

        // 2 bread are consumed as one batch, and the product comes from rolling the loot table
        // instead of a fixed item.
        val flint = MutateItemComponent("minecraft:bread", replacementLootTable = "cobbleworkers:gameplay/dig_gravel", stackSize = 2)
        assertEquals(SUCCESS, MutateItemExecutor.tick(ctx, flint))
        assertTrue(ctx.heldItems.none { it.item == Items.BREAD })
        assertTrue(ctx.heldItems.any { it.item == Items.FLINT })
        // Stacks used up by the conversion are removed rather than left empty.
        assertTrue(ctx.heldItems.none { it.isEmpty })

        // A source stack left partly used: the replacements are appended, none lost.
        ctx.heldItems.clear()
        ctx.heldItems += ItemStack(Items.WHEAT, 7)
        assertEquals(SUCCESS, MutateItemExecutor.tick(ctx, bread))
        assertEquals("[1 minecraft:wheat, 2 minecraft:bread]", ctx.heldItems.map { "${it.count} ${it.item}" }.toString())
    }

    @Test
    fun weatherStatusEffectAndPickup() {
        // Thunder turns on both rain and thunder, clear turns both off, and rain turns on rain
        // alone.
        assertEquals(SUCCESS, MutateWeatherExecutor.tick(ctx, MutateWeatherComponent(Weather.THUNDER)))
        assertTrue(level.isRaining && level.isThundering)
        MutateWeatherExecutor.tick(ctx, MutateWeatherComponent(Weather.CLEAR))
        assertFalse(level.isRaining || level.isThundering)
        MutateWeatherExecutor.tick(ctx, MutateWeatherComponent(Weather.RAIN))
        assertTrue(level.isRaining && !level.isThundering)

        val player = ServerPlayer(level, UUID.randomUUID(), "Player").also { level.addFreshEntity(it) }
        ctx.claimedEntity = player.uuid
        // Duration 10 is in seconds and becomes 10 × 20 = 200 ticks. Amplifier 1 prints as "x2".
        assertEquals(SUCCESS, StatusEffectExecutor.tick(ctx, StatusEffectComponent(MobEffects.REGENERATION, 10, 1)))
        assertEquals("minecraft:regeneration x2, 200 ticks", player.getEffect(MobEffects.REGENERATION).toString())

        val item = ItemEntity(level, 1.0, 64.0, 1.0, ItemStack(Items.EGG, 2)).also { level.addFreshEntity(it) }
        ctx.claimedEntity = item.uuid
        // The whole stack of the claimed item entity moves into heldItems and the entity is
        // removed. The second tick fails because the entity is gone.
        assertEquals(SUCCESS, PickupItemExecutor.tick(ctx, PickupItemComponent()))
        assertEquals("[2 minecraft:egg]", ctx.heldItems.toString())
        assertTrue(item.isRemoved)
        assertEquals(FAIL, PickupItemExecutor.tick(ctx, PickupItemComponent()))
    }

    @Test
    fun addFuelThroughTheAccessorsAndBlockEntityConditions() {
        // Fetches three named block-entity conditions; the !! fails the test if a name is not
        // registered.
        val (withItems, empty, notFull) = listOf("furnace_with_items", "furnace_empty", "brewing_stand_not_full")
            .map { BlockEntityCondition.get(it)!! }
        val furnacePos = BlockPos(5, 64, 5).also { level.setBlockAndUpdate(it, Blocks.FURNACE.defaultBlockState()) }
        val furnace = level.getBlockEntity(furnacePos) as FurnaceBlockEntity
        // A fresh furnace has empty slots.
        assertEquals(listOf(false, true), listOf(withItems(furnace), empty(furnace)))
        furnace.setItem(0, ItemStack(Items.byId("minecraft:sand"), 8))
        assertEquals(listOf(true, false), listOf(withItems(furnace), empty(furnace)))

        ctx.claimedTarget = furnacePos
        // Trace: burnTime 80 becomes 80 × 20 = 1600 ticks, and the block is set lit.
        assertEquals(SUCCESS, AddFuelExecutor.tick(ctx, AddFuelComponent(burnTime = 80)))
        assertEquals(1600, furnace.burnTimeLeft())
        assertTrue(level.getBlockState(furnacePos).getValue(AbstractFurnaceBlock.LIT))
        // Once the furnace burns, the with-items condition no longer holds, even though the sand
        // is still in slot 0.
        assertFalse(withItems(furnace))
        AddFuelExecutor.tick(ctx, AddFuelComponent(burnTime = 1000))
        // 1000 × 20 = 20000. This replaces the 1600 rather than adding to it, which would give
        // 21600.
        assertEquals(20000, furnace.burnTimeLeft())

        val standPos = BlockPos(6, 64, 5).also { level.setBlockAndUpdate(it, Blocks.BREWING_STAND.defaultBlockState()) }
        val stand = level.getBlockEntity(standPos) as BrewingStandBlockEntity
        ctx.claimedTarget = standPos
        assertTrue(notFull(stand))
        // Brewing-stand fuel is counted in charges; 15 is still below full.
        AddFuelExecutor.tick(ctx, AddFuelComponent(burnCharges = 15))
        assertEquals(15, stand.fuelCharges())
        assertTrue(notFull(stand))
        AddFuelExecutor.tick(ctx, AddFuelComponent(burnCharges = 10))
        // Trace: 15 + 10 = 25 is capped at 20.
        assertEquals(20, stand.fuelCharges())
        // A full stand fails not-full. The furnace fails not-full because it is no brewing stand,
        // and the stand fails the furnace empty condition.
        assertEquals(listOf(false, false, false), listOf(notFull(stand), notFull(furnace), empty(stand)))
    }
}
