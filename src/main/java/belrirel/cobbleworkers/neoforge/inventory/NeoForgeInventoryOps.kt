package belrirel.cobbleworkers.neoforge.inventory

import belrirel.cobbleworkers.services.InventoryService

import net.minecraft.core.BlockPos
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.neoforged.neoforge.capabilities.Capabilities
import net.neoforged.neoforge.items.IItemHandler

object NeoForgeInventoryOps : InventoryService.PlatformInventoryOps {

    override fun tryDeposit(world: Level, pos: BlockPos, stack: ItemStack): ItemStack {
        // Without an item handler, nothing is deposited and the whole stack comes back.
        val handler = getHandler(world, pos) ?: return stack
        // Works on a copy, so the caller's stack keeps its count.
        var remaining = stack.copy()

        // First pass: stack onto existing slots with matching items
        for (i in 0 until handler.slots) {
            val existing = handler.getStackInSlot(i)
            // Empty slots are left for the second pass, so matching stacks fill first.
            if (existing.isEmpty) continue
            if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                remaining = handler.insertItem(i, remaining, false)
                if (remaining.isEmpty) return ItemStack.EMPTY
            }
        }

        // Second pass: place in empty slots
        for (i in 0 until handler.slots) {
            if (handler.getStackInSlot(i).isEmpty) {
                remaining = handler.insertItem(i, remaining, false)
                if (remaining.isEmpty) return ItemStack.EMPTY
            }
        }

        // Whatever neither pass could place; EMPTY is returned as soon as everything fits.
        return remaining
    }

    override fun hasSpaceFor(world: Level, pos: BlockPos, stack: ItemStack): Boolean? {
        val handler = getHandler(world, pos) ?: return null
        var acceptable = false

        for (i in 0 until handler.slots) {
            val existing = handler.getStackInSlot(i)

            // Simulate insert to see if slot would accept any items
            val remainder = handler.insertItem(i, stack, true)
            // Example: a 64-item stack with a remainder of 40 means 24 accepted.
            val accepted = stack.count - remainder.count

            if (accepted > 0) {
                // A non-empty slot that accepts items returns true at once.
                if (!existing.isEmpty) {
                    // Partially filled stack with matching item - definitely has space
                    return true
                }
                // Empty slot that accepts items - has space
                acceptable = true
            }
        }

        // Found empty slots that accept items, or full (no accepting slots)
        return if (acceptable) false else null
    }

    /**
     * A block counts as an inventory exactly when it exposes the item handler capability; a null
     * side means no particular face.
     */
    fun classifies(world: Level, pos: BlockPos): Boolean =
        getHandler(world, pos) != null

    private fun getHandler(world: Level, pos: BlockPos): IItemHandler? =
        world.getCapability(Capabilities.ItemHandler.BLOCK, pos, null)
}
