/*
 * Accepts a position as inventory infrastructure when its block entity is a Container or an
 * optional extra check says so, but always rejects three listed Cobblemon blocks.
 */
package belrirel.cobbleworkers.infrastructure

import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.Container
import net.minecraft.world.level.Level

object InventoryClassifier : InfrastructureClassifier {
    override val type = InfrastructureType.INVENTORY

    private val BLOCKED_BLOCKS = setOf(
        ResourceLocation.fromNamespaceAndPath("cobblemon", "pasture"),
        ResourceLocation.fromNamespaceAndPath("cobblemon", "restoration_tank"),
        ResourceLocation.fromNamespaceAndPath("cobblemon", "fossil_analyzer")
    )

    /**
     * Consulted only after the Container test fails; while it is null, blocks without a Container
     * block entity never match.
     */
    var platformMatcher: ((Level, BlockPos) -> Boolean)? = null

    override fun matches(world: Level, pos: BlockPos): Boolean {
        val block = world.getBlockState(pos).block
        val id = BuiltInRegistries.BLOCK.getKey(block)

        // This runs first, so these blocks are rejected even when their block entity is a
        // Container.
        if (id in BLOCKED_BLOCKS) return false

        val blockEntity = world.getBlockEntity(pos)
        if (blockEntity is Container) return true

        return platformMatcher?.invoke(world, pos) ?: false
    }
}
