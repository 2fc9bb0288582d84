package belrirel.cobbleworkers.job.context

import belrirel.cobbleworkers.job.definition.Job
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.core.BlockPos
import net.minecraft.world.item.ItemStack
import java.util.UUID

/**
 * Holds all mutable runtime state for a single Pokémon's job assignment.
 */

data class JobContext(
    val entity: PokemonEntity,

    /** The currently assigned job definition. */
    var job: Job,

    /** The Pokémon's tether position. */
    val tether: BlockPos,

    /**
     * The coarse lifecycle state of this Pokémon.
     */
    var state: JobState = JobState.IDLE,

    /** Index of the component currently executing. */
    var componentIdx: Int = 0,

    /**
     * The server tick of the last component execution.
     */
    var lastExecutionTick: Long = 0L,

    /**
     * Items the Pokémon is currently holding.
     */
    val heldItems: MutableList<ItemStack> = mutableListOf(),

    /**
     * The current navigation state.
     * Null when not actively navigating.
     */
    var navigation: NavigationContext? = null,

    /**
     * Block position claimed by this Pokémon for the current component.
     */
    var claimedTarget: BlockPos? = null,

    /**
     * UUID of the entity claimed by this Pokémon for the current component.
     */
    var claimedEntity: UUID? = null,

    /**
     * Server tick at which depositing began.
     */
    var depositStartTick: Long = 0L,

    /**
     * Scratchpad for runtime state that needs to be shared across
     * component transitions.
     */
    val data: MutableMap<String, Any> = mutableMapOf()
)
