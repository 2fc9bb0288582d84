package belrirel.cobbleworkers.item

import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.infrastructure.InventoryClassifier
import belrirel.cobbleworkers.services.InventoryWhitelistService
import belrirel.cobbleworkers.services.PastureRangeService

import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2398
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419

/**
 * This class handles the Worker Inventory Selection interaction
 * via its associated item, [ModItems.WORKER_INVENTORY_SELECTOR].
 *
 * @constructor Operates on a singleton instance.
 */
object WorkerInventorySelector {

    /** Particles should spawn every ... ticks */
    const val PARTICLE_INTERVAL_TICKS: Long = 10L

    /** Stale whitelist entries should be pruned (relative to interval of ticks) */
    private const val PRUNE_INTERVAL_TICKS = 100L

    /** We will only show particles to nearby viewers */
    private const val PARTICLE_RANGE_SQ = 24.0 * 24.0

    /* Upper bound of containers marked with particles per player per cycle */
    private const val MAX_PARTICLE_TARGETS = 48

    /** Speed at which the spawned particles rise away from the container */
    private const val BEAM_SPEED = 0.12

    // --- USE EVENTS ---

    /**
     * Handles the interaction.
     * @param player Player performing the interaction.
     * @param world World context.
     * @param hand Hand holding this item.
     * @param pos Target block position.
     * @return Success if processed, pass otherwise.
     */
    fun use(player: class_1657, world: class_1937, hand: class_1268, pos: class_2338): class_1269 {
        // Check common exclusion criteria
        if (player.method_7325()) return class_1269.field_5811
        if (!player.method_5998(hand).method_31574(ModItems.WORKER_INVENTORY_SELECTOR)) return class_1269.field_5811

        // Not all blocks are valid targets
        if (!InventoryClassifier.matches(world, pos)) return class_1269.field_5811

        // Server-only domain data
        if (world !is class_3218) return class_1269.field_5812

        // Only containers within range of a pasture can be added; already whitelisted ones can always be removed
        if (!InventoryWhitelistService.isWhitelisted(world, pos) && !PastureRangeService.isInRange(world, pos)) {
            // The message shows the configured scan radius and height, so the player sees the
            // range a container must fall inside.
            val cfg = ConfigManager.config
            player.method_7353(
                class_2561.method_43469(
                    "cobbleworkers.inventory_selector.out_of_range",
                    cfg.areaScanRadius,
                    cfg.areaScanHeight
                ),
                true
            )
            world.method_8396(
                null,
                pos,
                class_3417.field_15008,
                class_3419.field_15245,
                0.6f,
                1.0f
            )
            // A rejected out-of-range use still returns success, because the target was a valid
            // container and the interaction was handled.
            return class_1269.field_5812
        }

        // Toggling returns true when the position was newly added and false when it was removed;
        // that flag picks both the message key and the sound pitch.
        val added = InventoryWhitelistService.toggle(world, pos)
        val key = if (added) "cobbleworkers.inventory_selector.added" else "cobbleworkers.inventory_selector.removed"
        // A higher pitch for adding and a lower one for removing lets the player tell the outcome
        // apart by sound alone.
        val pitch = if (added) 1.4f else 0.8f

        player.method_7353(class_2561.method_43471(key), true)
        world.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 0.8f, pitch)

        // Show the player which containers are part of the whitelist
        showWhitelist(player as class_3222, world)

        // Particles are shown right away on a toggle, without waiting for the held-item tick
        // interval, so the change is visible at once.
        return class_1269.field_5812
    }

    // --- PARTICLE EMISSION ---

    /**
     * Emits particles that "rise" over whitelisted containers
     * within range.
     * @param player Viewer.
     * @param world Server world.
     */
    fun showWhitelist(player: class_3222, world: class_3218) {
        // Periodically prune whitelisted containers that might have been broken
        if (world.method_8510() % PRUNE_INTERVAL_TICKS == 0L) InventoryWhitelistService.prune(world)

        // Iteration stops after MAX_PARTICLE_TARGETS shown containers, so a large whitelist costs
        // at most 48 particle spawns per call; entries out of range don't count toward that cap.
        val pos = class_2338.class_2339()
        val iterator = InventoryWhitelistService.positions(world).iterator()
        var shown = 0
        // Stops early once the cap is hit, so with more than 48 in range, which containers get
        // marked depends on the order the service returns positions in.
        while (iterator.hasNext() && shown < MAX_PARTICLE_TARGETS) {
            // Positions arrive as packed longs and are decoded into one reused mutable position,
            // so no new position object is allocated per entry.
            pos.method_16363(iterator.nextLong())

            // Skip containers outside the viewer's range
            if (pos.method_19770(player.method_19538()) > PARTICLE_RANGE_SQ) continue

            // Spawn for this player only, centred directly above the container
            world.method_14166(
                player,
                class_2398.field_11207,
                false,
                pos.method_10263() + 0.5,
                pos.method_10264() + 1.0,
                pos.method_10260() + 0.5,
                0,
                0.0,
                1.0,
                0.0,
                BEAM_SPEED
            )
            // Counted only after a spawn, so skipped far-away containers never use up the per-call
            // budget.
            shown++
        }
    }
}
