/*
 * Checks how InventoryService picks a chest for a stack. It also checks the DEPOSITING state: it
 * fills the chosen chest, keeps leftovers while it waits, and after depositTimeoutTicks drops them
 * and goes IDLE. Chests are placed directly, then only some are registered with
 * InfrastructureCache as the pasture's inventories.
 */
package belrirel.cobbleworkers.systems

import belrirel.cobbleworkers.cache.InfrastructureCache
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.infrastructure.InfrastructureType
import belrirel.cobbleworkers.job.JobStateMachine
import belrirel.cobbleworkers.job.TestWorld
import belrirel.cobbleworkers.job.context.JobState
import belrirel.cobbleworkers.services.InventoryService
import net.minecraft.core.BlockPos
import net.minecraft.world.Container
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.AABB
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class DepositTest {
    @Test
    fun bestInventoryLeftoversKeptThenDroppedAfterTheTimeout() {
        val world = TestWorld(BlockPos(100, 64, 0))
        val level = world.level
        // Places a chest at x offset 100 + x, z 5, and fills its slots in order from 0.
        fun chest(x: Int, vararg stacks: ItemStack) = BlockPos(100 + x, 64, 5).also { pos ->
            level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState())
            stacks.forEachIndexed { slot, stack -> (level.getBlockEntity(pos) as Container).setItem(slot, stack) }
        }
        // 27 full stone stacks fill every slot of a single chest.
        val full = chest(0, *Array(27) { ItemStack(Items.byId("minecraft:stone"), 64) })
        val empty = chest(1)
        // Slot 26 holds 54 wheat, room for just 10 more.
        val holding = chest(2, *Array(26) { ItemStack(Items.byId("minecraft:stone"), 64) }, ItemStack(Items.WHEAT, 54))
        val wheat = ItemStack(Items.WHEAT, 64)
        // The chest already holding wheat wins over the empty one, even with only 10 free.
        assertEquals(holding, InventoryService.getBestInventoryPos(level, wheat, linkedSetOf(full, empty, holding)))
        assertEquals(empty, InventoryService.getBestInventoryPos(level, wheat, linkedSetOf(full, empty)))
        // No chest with room gives null.
        assertNull(InventoryService.getBestInventoryPos(level, wheat, setOf(full)))

        val worker = world.pokemon("normal", tether = false).apply { setPos(holding.x + 0.5, 64.0, holding.z + 0.5) }
        val ctx = world.context(worker).apply { state = JobState.DEPOSITING; heldItems += wheat }
        // The empty chest is left unregistered, so after the 10 wheat fit nothing can take the
        // other 54.
        InfrastructureCache.add(world.pasturePos, InfrastructureType.INVENTORY, full)
        InfrastructureCache.add(world.pasturePos, InfrastructureType.INVENTORY, holding)
        ConfigManager.config.depositTimeoutTicks = 20
        // Each step advances game time by one and ticks the context once at that time.
        fun step(n: Int) = repeat(n) { level.gameTime++; JobStateMachine.tick(ctx, level.gameTime) }

        step(5)
        // 54 + 10 = 64 in slot 26, with 54 of the 64 held wheat left over.
        assertEquals(64, (level.getBlockEntity(holding) as Container).getItem(26).count)
        assertEquals("[54 minecraft:wheat]", ctx.heldItems.toString())
        assertEquals(JobState.DEPOSITING, ctx.state)
        step(18) // past the timeout from the last deposit at tick 2
        assertEquals(JobState.IDLE, ctx.state)
        assertEquals(emptyList<ItemStack>(), ctx.heldItems)
        // The leftover stack is dropped as an item entity at the chest's position.
        val dropped = level.getEntities(null, AABB(holding)).filterIsInstance<ItemEntity>()
        assertEquals("[54 minecraft:wheat]", dropped.map { it.item }.toString())
    }
}
