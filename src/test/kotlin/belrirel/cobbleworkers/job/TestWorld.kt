/*
 * Builds a bare server with the mod started as under Fabric, a pasture and a chest next to it. It
 * adds helpers to spawn owned Pokémon, tick the server and make JobContexts. The init order
 * matters: start and reload first, then the config reset so a config file on disk cannot change
 * results, then the blocks. job() builds a minimal Job, and captureLog collects the mod's log from
 * the moment it is called.
 */
package belrirel.cobbleworkers.job

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.config.CobbleworkersConfig
import belrirel.cobbleworkers.config.ConfigManager
import belrirel.cobbleworkers.job.context.JobContext
import belrirel.cobbleworkers.job.definition.CompiledComponent
import belrirel.cobbleworkers.job.definition.CooldownScope
import belrirel.cobbleworkers.job.definition.Job
import belrirel.cobbleworkers.job.definition.Targets
import com.cobblemon.mod.common.CobblemonContent
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.ElementalType
import com.cobblemon.mod.common.pokemon.Move
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.Container
import net.minecraft.world.level.block.Blocks
import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.Logger
import org.apache.logging.log4j.core.appender.AbstractAppender
import org.apache.logging.log4j.core.config.Property
import stubs.launch.FabricLauncher

/** The mod started as Fabric does, a server with the shipped jobs, a pasture and a chest beside it. */
class TestWorld(val pasturePos: BlockPos = BlockPos(0, 64, 0)) {
    val server = MinecraftServer()
    val level = server.overworld()
    val owner: UUID = UUID.randomUUID()
    /**
     * For example, a pasture at (0,64,0) puts the chest at (2,64,-2).
     */
    val chestPos: BlockPos = pasturePos.offset(2, 0, -2)

    init {
        FabricLauncher.start(false)
        FabricLauncher.reload(server, emptyList())
        // The defaults, whatever the working directory's config file holds.
        ConfigManager.config = CobbleworkersConfig()
        // Placing the pasture block creates the block entity that the pasture getter casts.
        level.setBlockAndUpdate(pasturePos, CobblemonContent.PASTURE.defaultBlockState())
        level.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState())
    }

    /**
     * Both getters look up the block entity anew on each call, so a replaced block makes the cast
     * throw.
     */
    val pasture get() = level.getBlockEntity(pasturePos) as PokemonPastureBlockEntity
    val chest get() = level.getBlockEntity(chestPos) as Container

    /** A Pokémon of [owner] beside the pasture, tethered to it unless [tether] is false. */
    fun pokemon(vararg types: String, moves: List<String> = emptyList(), tether: Boolean = true) =
        PokemonEntity(level, Pokemon(Species("Test", *types.map(::ElementalType).toTypedArray()))).apply {
            moves.forEach { pokemon.moveSet.add(Move(it)) }
            ownerUUID = owner
            // Centered on the block and one block south of the pasture, at z + 1.5.
            setPos(pasturePos.x + 0.5, pasturePos.y.toDouble(), pasturePos.z + 1.5)
            level.addFreshEntity(this)
            // Tethering comes after addFreshEntity, so the tethered Pokémon is already in the
            // level.
            if (tether) pasture.tether(pokemon)
        }

    fun tick(n: Int) = repeat(n) { server.tickServer() }

    /**
     * Defaults to a job with id "test" and no components.
     */
    fun context(entity: PokemonEntity, job: Job = job("test")) = JobContext(entity, job, pasturePos)
}

/**
 * Cooldown 10, given components and no navigation or entity targets.
 */
fun job(id: String, vararg components: CompiledComponent, scope: CooldownScope = CooldownScope.PER_ENTITY) =
    Job(id, cooldown = 10, cooldownScope = scope, components = components.toList(), targets = Targets(emptySet(), emptySet()))

/** The mod's log messages from now on. */
fun captureLog(): List<String> {
    val lines = mutableListOf<String>()
    // A uniquely named appender, so calls from several tests do not clash by name.
    val appender = object : AbstractAppender("test-" + UUID.randomUUID(), null, null, true, Property.EMPTY_ARRAY) {
        // Records the fully formatted message of each event.
        override fun append(event: LogEvent) { lines += event.message.formattedMessage }
    }
    appender.start()
    (Cobbleworkers.LOGGER as Logger).addAppender(appender)
    return lines
}
