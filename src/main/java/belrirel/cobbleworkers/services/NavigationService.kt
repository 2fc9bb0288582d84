package belrirel.cobbleworkers.services

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.core.BlockPos
import java.util.UUID

/**
 * Walks workers to their targets through their own path navigation.
 */
object NavigationService {
    private const val SPEED = 1.0
    /** Close enough to work on a block: within 2 blocks of its centre. */
    private const val ARRIVAL_DISTANCE_SQ = 2.0 * 2.0
    /** A path to the same target is asked for again after this many ticks, in case it was replaced. */
    private const val REPATH_TICKS = 20L

    private data class Order(val target: BlockPos, val tick: Long)

    private val orders = mutableMapOf<UUID, Order>()

    /**
     * Called every tick while travelling; a new path is only asked for when the target changed,
     * the last path ended, or it is old enough to refresh.
     */
    fun start(entity: PokemonEntity, pos: BlockPos) {
        val uuid = entity.pokemon.uuid
        val now = entity.level().gameTime
        val order = orders[uuid]
        /**
         * The walk is reused only for the same target, a running path and an order under 20 ticks
         * old. An order from tick 100 is reissued at tick 120.
         */
        if (order != null && order.target == pos && !entity.navigation.isDone() && now - order.tick < REPATH_TICKS) return

        /**
         * Aims at the block's horizontal centre, at its base height.
         */
        entity.navigation.moveTo(pos.x + 0.5, pos.y.toDouble(), pos.z + 0.5, SPEED)
        /**
         * Stored immutable, so a reused mutable position cannot change the remembered target.
         */
        orders[uuid] = Order(pos.immutable(), now)
    }

    /**
     * Measured to the block centre: for a block at y 64, that is 64.5.
     */
    fun hasArrived(entity: PokemonEntity, pos: BlockPos): Boolean =
        entity.position().distanceToSqr(pos.center) <= ARRIVAL_DISTANCE_SQ

    fun remove(pokemonUuid: UUID) {
        orders.remove(pokemonUuid)
    }
}
