/*
 * Tests the state machine and pasture loop. A tethered, able Pokémon must do its job, while
 * sleeping, fainted, resting or untethered ones must not. Requirements match any one listed type,
 * move or ability, while level and friendship are minimums and every condition must hold.
 * Cooldowns are kept per entity or shared by one owner's Pokémon. A claimed target stays refused
 * to other workers until a navigation timeout releases it. Several tests tick contexts by hand
 * with step, which bypasses the server tick and advances game time itself.
 */
package belrirel.cobbleworkers.systems

import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.infrastructure.InventoryClassifier
import belrirel.cobbleworkers.job.JobStateMachine
import belrirel.cobbleworkers.job.JobUtils
import belrirel.cobbleworkers.job.TestWorld
import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.context.JobState.EXECUTING
import belrirel.cobbleworkers.job.context.JobState.IDLE
import belrirel.cobbleworkers.job.definition.BlockStateSelector
import belrirel.cobbleworkers.job.definition.CompiledComponent
import belrirel.cobbleworkers.job.definition.Condition
import belrirel.cobbleworkers.job.definition.CooldownScope
import belrirel.cobbleworkers.job.definition.Job
import belrirel.cobbleworkers.job.definition.NavigationComponent
import belrirel.cobbleworkers.job.definition.Requirements
import belrirel.cobbleworkers.job.definition.Targets
import belrirel.cobbleworkers.job.job
import belrirel.cobbleworkers.job.serialization.ComponentTypes
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.services.RestManager
import com.cobblemon.mod.common.CobblemonContent
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.pokemon.Ability
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.entity.ChestBlockEntity
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PastureWorkLoopTest {
    /**
     * Advances game time by one, then ticks each given context once at that time.
     */
    private fun TestWorld.step(vararg contexts: JobContext) {
        level.gameTime++
        contexts.forEach { JobStateMachine.tick(it, level.gameTime) }
    }

    @Test
    fun tickedPastureWorksItsTetheredPokemonButNotFaintedSleepingOrResting() {
        val world = TestWorld(BlockPos(0, 64, 0))
        val rainDance = listOf("rain_dance")
        // Four Pokémon know rain_dance: one asleep, one fainted at 0 health, one set resting and
        // one untethered. None of them may work.
        val sleeping = world.pokemon("normal", moves = rainDance).apply { currentPoseType = PoseType.SLEEP }
        world.pokemon("normal", moves = rainDance).pokemon.currentHealth = 0
        RestManager.toggleRest(world.pokemon("normal", moves = rainDance).pokemon)
        world.pokemon("normal", moves = rainDance, tether = false)
        world.tick(20)
        // After 20 ticks there is no rain, so none of the four worked.
        assertFalse(world.level.isRaining)

        sleeping.currentPoseType = PoseType.STAND
        world.tick(5)
        // Waking the sleeping Pokémon lets it start rain dance within 5 ticks.
        assertTrue(world.level.isRaining)
    }

    @Test
    fun requirementsMatchAnyTypeMoveOrAbilityMinimumsAndAllConditions() {
        val world = TestWorld(BlockPos(100, 64, 0))
        // The types are given in mixed case, and lines below match them in other cases.
        val entity = world.pokemon("grass", "Poison", moves = listOf("dig"), tether = false)
        entity.pokemon.apply { ability = Ability("Overgrow"); level = 10; friendship = 100 }
        fun ok(req: Requirements) = JobUtils.shouldExecute(Job("r", requirements = req, targets = Targets(emptySet(), emptySet())), entity)

        // One match in each list suffices, and case is ignored ("DIG", "poison", "overgrow").
        assertTrue(ok(Requirements(types = listOf("fire", "poison"), moves = listOf("DIG", "surf"), abilities = listOf("blaze", "overgrow"))))
        assertFalse(ok(Requirements(types = listOf("fire", "water"))))
        assertFalse(ok(Requirements(moves = listOf("surf"))))
        assertFalse(ok(Requirements(abilities = listOf("blaze"))))
        // Species matches case-insensitively ("test" against "Test"). Level 10 and friendship 100
        // pass as minimums, while 11 and 101 fail.
        assertTrue(ok(Requirements(species = listOf("test"), level = 10, friendship = 100)))
        assertFalse(ok(Requirements(species = listOf("ivysaur"))))
        assertFalse(ok(Requirements(level = 11)))
        assertFalse(ok(Requirements(friendship = 101)))
        assertTrue(ok(Requirements(conditions = listOf(Condition.IS_DAY))))
        // Every condition must hold, and the world is not raining yet.
        assertFalse(ok(Requirements(conditions = listOf(Condition.IS_DAY, Condition.IS_RAINING))))
        // Turns on rain so both conditions hold.
        world.level.setWeatherParameters(0, 100, true, false)
        assertTrue(ok(Requirements(conditions = listOf(Condition.IS_DAY, Condition.IS_RAINING))))
    }

    @Test
    fun cooldownIsKeptPerEntityOrSharedByTheOwnersPokemon() {
        val world = TestWorld(BlockPos(200, 64, 0))
        // first and second share the world's owner; the stranger gets another one.
        val (first, second, stranger) = List(3) { world.pokemon("normal", tether = false) }
        stranger.ownerUUID = UUID.randomUUID()
        for (scope in CooldownScope.values()) {
            val job = job("cooldown_$scope", scope = scope)
            val contexts = listOf(first, second, stranger).map { world.context(it, job) }
            repeat(3) { world.step(contexts[0]) } // idle, completion, back to idle
            assertEquals(IDLE, contexts[0].state)
            world.step(*contexts.toTypedArray())
            // PER_PLAYER keeps second, which has the same owner, idle during first's cooldown.
            // PER_ENTITY lets it start, and the stranger starts under either scope.
            val sharedByOwner = if (scope == CooldownScope.PER_PLAYER) IDLE else EXECUTING
            assertEquals(listOf(IDLE, sharedByOwner, EXECUTING), contexts.map { it.state }, scope.name)
            // The job's cooldown of 10 is 10 × 20 = 200 ticks.
            world.level.gameTime += 200 // the 10 s cooldown
            world.step(contexts[0])
            assertEquals(EXECUTING, contexts[0].state)
        }
    }

    @Test
    fun claimedTargetIsRefusedToOthersUntilNavigationTimesOutAndReleasesIt() {
        val world = TestWorld(BlockPos(300, 64, 0))
        // Ten ticks is far too short to walk the 40 blocks to the target.
        ConfigManager.config.navigationTimeoutTicks = 10
        val job = job("walk", CompiledComponent(ComponentTypes.NAVIGATION, NavigationComponent(BlockStateSelector("minecraft:stone"))))
        val far = world.pasturePos.offset(40, 0, 0)
        // The only cached target for this job.
        TargetCache.add(world.pasturePos, job.id, far)
        val (walker, other) = List(2) { world.context(world.pokemon("normal", tether = false), job) }

        // After two steps the walker has claimed the one target, so the other finds nothing free
        // and stays IDLE.
        repeat(2) { world.step(walker, other) }
        assertEquals(far, walker.claimedTarget)
        assertNull(other.claimedTarget)
        assertEquals(IDLE, other.state)

        // Ten steps are still within the timeout, and the eleventh step ends it.
        repeat(10) { world.step(walker) }
        assertEquals(EXECUTING, walker.state)
        world.step(walker)
        // Timing out drops the navigation and removes the target from the cache.
        assertEquals(IDLE, walker.state)
        assertNull(walker.navigation)
        assertEquals(emptySet<BlockPos>(), TargetCache.get(world.pasturePos, job.id))
        ConfigManager.config.navigationTimeoutTicks = 1000 // so only a release, not staleness, frees the claim
        // The other worker can now claim the target that was freed.
        assertTrue(ClaimService.tryClaim(far, other.entity.pokemon.uuid, world.level.gameTime))
    }

    @Test
    fun cobblemonBlocksWithSlotsAreNoInventories() {
        val world = TestWorld(BlockPos(400, 64, 0))
        // A plain chest counts as an inventory.
        assertTrue(InventoryClassifier.matches(world.level, world.chestPos))
        // Each Cobblemon block gets a chest block entity set in by hand, yet none may count as an
        // inventory.
        listOf(CobblemonContent.PASTURE, CobblemonContent.RESTORATION_TANK, CobblemonContent.FOSSIL_ANALYZER).forEachIndexed { i, block ->
            val pos = BlockPos(410 + i, 64, 0)
            world.level.setBlockAndUpdate(pos, block.defaultBlockState())
            world.level.setBlockEntity(ChestBlockEntity(pos, block.defaultBlockState()))
            assertFalse(InventoryClassifier.matches(world.level, pos), block.toString())
        }
        // A block with no block entity is no inventory.
        world.level.setBlockAndUpdate(BlockPos(420, 64, 0), Blocks.STONE.defaultBlockState())
        assertFalse(InventoryClassifier.matches(world.level, BlockPos(420, 64, 0)))
    }
}
