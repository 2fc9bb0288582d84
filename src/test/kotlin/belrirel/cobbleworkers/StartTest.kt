/*
 * Runs the mod through a full Fabric start and a full NeoForge start in an example world. Each run
 * checks that a fresh config is written with its defaults and that the Pokémon harvest wheat into
 * the chest. It then checks that unloading the world and stopping the server empty the
 * world-scoped state. startAndWork has to come first, because it deletes the config and then
 * starts the world. assertClears then works the world a while, requires every worldState count to
 * be positive, fires the event, and requires every count to read zero. worldState reads private
 * maps of the mod's singletons by reflection through size.
 */
package belrirel.cobbleworkers

import belrirel.cobbleworkers.cache.InfrastructureCache
import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.cache.TargetEntityCache
import belrirel.cobbleworkers.job.JobRegistry
import belrirel.cobbleworkers.job.context.JobContextManager
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.systems.PastureDeferredScanSystem
import belrirel.cobbleworkers.systems.PastureEntityScanSystem
import belrirel.cobbleworkers.systems.PastureSystem
import example.ExampleWorld
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import net.minecraft.core.BlockPos
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.launch.FabricLauncher
import stubs.launch.NeoForgeLauncher

/** The config file both starts use, removed so the start writes the defaults. */
fun freshConfig(): Path = Path.of("config/cobbleworkers/cobbleworkers.json").also { Files.deleteIfExists(it) }

/**
 * Reads the field by reflection from the holder's own class and casts it to Map. A field declared
 * elsewhere, or one that is not a Map, throws and fails the test.
 */
fun size(holder: Any, field: String) =
    (holder.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(holder) as Map<*, *>).size

/** Sizes of the mod's world-scoped caches, contexts and scans. */
fun worldState() = mapOf(
    "contexts" to JobContextManager.all().size,
    "claims" to size(ClaimService, "blockClaims") + size(ClaimService, "entityClaims"),
    "targets" to size(TargetCache, "active"),
    "target entities" to size(TargetEntityCache, "active"),
    "infrastructure" to InfrastructureCache.pastures().size,
    "block scans" to size(PastureDeferredScanSystem, "activeScans") + size(PastureDeferredScanSystem, "lastScanTicks"),
    "entity scans" to size(PastureEntityScanSystem, "lastScanTicks"),
    "eligibility" to size(PastureSystem, "eligibilityCache")
)

/**
 * Matches a chest entry that ends in a space followed by the item id, so the id must be the last
 * whole word of that entry.
 */
fun ExampleWorld.holds(item: String) = chestContents().any { it.endsWith(" $item") }

/** Starts the example world, checks the defaults were written and the Pokémon harvested wheat. */
fun startAndWork(world: ExampleWorld) {
    // Deleting the config before the start is what makes the next assertion prove that the start
    // wrote the defaults.
    val config = freshConfig()
    world.start()
    assertTrue(Files.readString(config).contains("\"areaScanRadius\": 8"))
    // Gives the Pokémon 200 server ticks to find, harvest and deposit wheat.
    world.tick(200)
    assertTrue(world.holds("minecraft:wheat"), "${world.chestContents()}")
}

/** Works a while, then [event] must empty every world-scoped cache. */
fun assertClears(world: ExampleWorld, event: () -> Unit) {
    world.tick(30)
    // An extra claim at a far position with a random UUID keeps the claims count above zero even
    // when no worker holds a claim at this moment.
    ClaimService.tryClaim(BlockPos(99, 64, 99), UUID.randomUUID(), world.level.gameTime)
    val before = worldState()
    // Every count must be positive first; otherwise a zero afterwards would prove nothing.
    assertTrue(before.values.all { it > 0 }, "before: $before")
    event()
    // The expected map has the same keys as before, each mapped to 0, so one key left non-empty
    // names itself in the failure.
    assertEquals(before.mapValues { 0 }, worldState())
}

class FabricStartTest {
    @Test
    fun `starts with a datapack, works and answers the rest option, a world unload and server stopping clear every cache`() {
        val world = ExampleWorld(FabricLauncher, listOf(Path.of("src/test/resources/datapack")))
        startAndWork(world)
        val ids = JobRegistry.all().map { it.id }
        // The datapack's chop_logs job must sit beside the shipped harvest_crops, and no job whose
        // id contains "broken" may be registered.
        assertTrue(ids.containsAll(listOf("harvest_crops", "example:chop_logs")) && ids.none { "broken" in it }, "$ids")
        assertTrue(world.holds("minecraft:oak_log"), "${world.chestContents()}")
        FabricLauncher.connect(world.player)
        // Pressing the wheel's only option on Bulbasaur; afterwards the wheel's only option must
        // read "Work".
        world.openWheel("Bulbasaur").options.single().onPress()
        assertEquals("Work", world.openWheel("Bulbasaur").options.single().tooltipText.getString())
        // assertClears runs once per event, and each run refills the state by ticking first, so
        // the server stop is tested on live state too.
        assertClears(world) { FabricLauncher.worldUnload(world.server, world.level) }
        assertClears(world) { world.stop() }
    }
}

class NeoForgeStartTest {
    @Test
    fun `starts and works, a level unload and server stopping clear every cache`() {
        // No extra datapacks here, so only the shipped jobs are loaded.
        val world = ExampleWorld(NeoForgeLauncher, emptyList())
        startAndWork(world)
        assertClears(world) { NeoForgeLauncher.levelUnload(world.level) }
        assertClears(world) { world.stop() }
    }
}
