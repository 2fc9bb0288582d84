/*
 * Checks that removing the pasture block clears only what belongs to that pasture. After the world
 * runs 60 ticks, an unrelated cached target and claim are added and every tracked collection must
 * be non-empty. After removal each one must be empty, except for exactly one claim and one target.
 */
package belrirel.cobbleworkers

import belrirel.cobbleworkers.cache.TargetCache
import belrirel.cobbleworkers.services.ClaimService
import belrirel.cobbleworkers.services.NavigationService
import example.ExampleWorld
import java.util.UUID
import net.minecraft.core.BlockPos
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.launch.FabricLauncher

class PastureBrokenTest {
    @Test
    fun `breaking the pasture releases its Pokémon and drops its caches and scans, nothing else`() {
        freshConfig()
        val world = ExampleWorld(FabricLauncher, emptyList())
        world.start()
        world.tick(60)
        // A worker's claim goes; another pasture's target and a claim by a Pokémon of no pasture stay.
        val other = BlockPos(40, 64, 40)
        TargetCache.add(other, "harvest_crops", other)
        // This claim is made by a fresh random UUID that matches no worker, so it must survive.
        // The Diglett claim on the next line belongs to a worker and must go.
        ClaimService.tryClaim(other, UUID.randomUUID(), world.level.gameTime)
        ClaimService.tryClaim(other.above(), world.workers.getValue("Diglett").pokemon.uuid, world.level.gameTime)
        val before = worldState() + ("navigation" to size(NavigationService, "orders"))
        assertTrue(before.values.all { it > 0 }, "before: $before")

        world.level.removeBlock(world.pasturePos, false)
        val kept = mapOf("claims" to 1, "targets" to 1)
        // Every key that is not in kept must drop to 0, and that includes the navigation order
        // count.
        assertEquals(before.mapValues { kept[it.key] ?: 0 }, worldState() + ("navigation" to size(NavigationService, "orders")))
    }
}
