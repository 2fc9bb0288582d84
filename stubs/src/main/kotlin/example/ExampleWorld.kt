// The example: it does the game's part for one singleplayer world (server and client in one process), so a person can start the mod and watch each job work.
package example

import com.cobblemon.mod.common.CobblemonContent
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent
import com.cobblemon.mod.common.block.BerryBlock
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Ability
import com.cobblemon.mod.common.pokemon.ElementalType
import com.cobblemon.mod.common.pokemon.Move
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import java.nio.file.Path
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.Container
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.AbstractFurnaceBlock
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity
import net.minecraft.world.level.block.entity.FurnaceBlockEntity
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import stubs.launch.Loader

class ExampleWorld(private val loader: Loader, private val datapacks: List<Path>) {
    val server = MinecraftServer()
    val level: ServerLevel = server.overworld()
    val pasturePos = BlockPos(0, 64, 0)
    val chestPos = BlockPos(2, 63, -3)
    val player = ServerPlayer(level, UUID.randomUUID(), "Player")
    val workers = LinkedHashMap<String, PokemonEntity>()
    private val watched = mapOf(
        "wheat" to BlockPos(3, 64, 0), "carrots" to BlockPos(3, 64, 2), "oran berry" to BlockPos(-3, 64, 0),
        "gravel" to BlockPos(0, 64, 4), "furnace" to BlockPos(5, 64, 5), "lit furnace" to BlockPos(6, 64, -5),
        "brewing stand" to BlockPos(-5, 64, 5), "oak log" to BlockPos(-6, 64, -1)
    )
    private var last = emptyMap<String, String>()

    /** Starts the mod, loads data, builds the world and starts the server. */
    fun start() {
        loader.start(true)
        loader.reload(server, datapacks)
        println("== Jobs loaded: " + modObject("job.JobRegistry").let { it.javaClass.getMethod("all").invoke(it) as List<*> }
            .map { it!!.javaClass.getMethod("getId").invoke(it) })
        build()
        loader.serverStarted(server)
        last = snapshot()
    }

    private fun build() {
        level.setBlockAndUpdate(pasturePos, CobblemonContent.PASTURE.defaultBlockState())
        level.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState())
        level.setBlockAndUpdate(watched.getValue("wheat"), Blocks.WHEAT.defaultBlockState().setValue(BlockStateProperties.AGE_7, 7))
        level.setBlockAndUpdate(watched.getValue("carrots"), Blocks.CARROTS.defaultBlockState().setValue(BlockStateProperties.AGE_7, 7))
        level.setBlockAndUpdate(watched.getValue("oran berry"), CobblemonContent.ORAN_BERRY.defaultBlockState().setValue(BerryBlock.AGE, BerryBlock.MATURE_AGE))
        level.setBlockAndUpdate(watched.getValue("gravel"), Blocks.GRAVEL.defaultBlockState())
        level.setBlockAndUpdate(watched.getValue("furnace"), Blocks.FURNACE.defaultBlockState())
        (level.getBlockEntity(watched.getValue("furnace")) as Container).setItem(0, ItemStack(Items.byId("minecraft:sand"), 8))
        level.setBlockAndUpdate(watched.getValue("lit furnace"), Blocks.FURNACE.defaultBlockState().setValue(AbstractFurnaceBlock.LIT, true))
        level.setBlockAndUpdate(watched.getValue("brewing stand"), Blocks.BREWING_STAND.defaultBlockState())
        level.setBlockAndUpdate(watched.getValue("oak log"), Blocks.OAK_LOG.defaultBlockState())
        player.setPos(1.5, 64.0, 2.5)
        level.addFreshEntity(player)
        level.addFreshEntity(ItemEntity(level, -4.5, 64.0, -4.5, ItemStack(Items.WHEAT, 6)))
        level.addFreshEntity(ItemEntity(level, -4.5, 64.0, -3.5, ItemStack(Items.EGG, 2)))
        level.addFreshEntity(ItemEntity(level, -3.5, 64.0, -4.5, ItemStack(Items.byId("minecraft:feather"), 1)))

        worker("Bulbasaur", listOf("grass", "poison"))
        worker("Diglett", listOf("ground"), moves = listOf("dig"))
        worker("Charmander", listOf("fire"))
        worker("Squirtle", listOf("water"), moves = listOf("rain_dance"))
        worker("Clefairy", listOf("fairy"))
        worker("Meowth", listOf("normal"), ability = "pickup")
    }

    private fun worker(name: String, types: List<String>, moves: List<String> = emptyList(), ability: String = "none") {
        // The species is built on the spot from the lowercased name and the given types, not
        // looked up from Cobblemon's species data.
        val pokemon = Pokemon(Species(name.lowercase(), *types.map { ElementalType(it) }.toTypedArray()))
        moves.forEach { pokemon.moveSet.add(Move(it)) }
        pokemon.ability = Ability(ability)
        val entity = PokemonEntity(level, pokemon)
        entity.ownerUUID = player.uuid
        entity.setPos(0.5, 64.0, 1.5)
        level.addFreshEntity(entity)
        pasture()?.tether(pokemon)
        workers[name] = entity
    }

    fun pasture() = level.getBlockEntity(pasturePos) as? PokemonPastureBlockEntity

    /** Ticks the server, printing each change in the world as it happens. */
    fun tick(ticks: Int) {
        // The game's server loop would run ticks by itself at 20 per second; here they run only
        // when called, back to back, so tick(600) covers 30 seconds of game time with no waiting.
        repeat(ticks) {
            server.tickServer()
            val now = snapshot()
            now.forEach { (key, value) -> if (last[key] != value) println("  tick ${level.gameTime}: $key -> $value") }
            last = now
        }
    }

    private fun snapshot(): Map<String, String> {
        val furnace = level.getBlockEntity(watched.getValue("furnace")) as? FurnaceBlockEntity
        val brewing = level.getBlockEntity(watched.getValue("brewing stand")) as? BrewingStandBlockEntity
        return watched.mapValues { level.getBlockState(it.value).toString() } + mapOf(
            "chest" to chestContents().toString(),
            "furnace fuel" to (if ((furnace?.burnTimeLeft() ?: 0) > 0) "burning" else "out"),
            "brewing stand fuel" to "${brewing?.fuelCharges()} charges",
            "player effects" to player.let { p -> listOf("regeneration", "speed").filter { p.hasEffect(effect(it)) } }.toString(),
            "weather" to if (level.isThundering) "thunder" else if (level.isRaining) "rain" else "clear",
            "items on the ground" to level.getEntities(null, net.minecraft.world.phys.AABB(pasturePos).inflate(16.0, 16.0, 16.0))
                .filterIsInstance<ItemEntity>().map { it.item.toString() }.toString()
        )
    }

    private fun effect(name: String) = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT
        .getHolder(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("minecraft", name)).get()

    fun chestContents(): List<String> {
        val chest = level.getBlockEntity(chestPos) as Container
        return (0 until chest.getContainerSize()).map { chest.getItem(it) }.filter { !it.isEmpty }.map { it.toString() }
    }

    /** Opens the interaction wheel of a worker as Cobblemon's client does and returns its options' texts. */
    fun openWheel(name: String): PokemonInteractionGUICreationEvent {
        val event = PokemonInteractionGUICreationEvent(workers.getValue(name).uuid)
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.emit(event)
        println("  wheel of $name: " + event.options.map { it.tooltipText.getString() })
        return event
    }

    fun stop() {
        loader.serverStopping(server)
        server.stop()
    }

    /** The whole example run, as both start commands print it. */
    fun runExample(afterWork: () -> Unit = {}) {
        start()
        println("== Work: the pasture's Pokémon work for 600 ticks")
        tick(600)
        println("== Chest now holds ${chestContents()}")

        println("== Rest toggle on Bulbasaur's interaction wheel")
        loader.connect(player)
        openWheel("Bulbasaur").options.first().onPress()
        openWheel("Bulbasaur")
        level.setBlockAndUpdate(watched.getValue("wheat"), Blocks.WHEAT.defaultBlockState().setValue(BlockStateProperties.AGE_7, 7))
        tick(300)
        println("  while resting, wheat stays: ${level.getBlockState(watched.getValue("wheat"))}")
        openWheel("Bulbasaur").options.first().onPress()
        openWheel("Bulbasaur")
        tick(300)

        afterWork()

        fun counts() = "job contexts ${modCount("job.context.JobContextManager", "all")}, cached pastures ${modCount("cache.InfrastructureCache", "pastures")}"
        println("== Pasture broken: ${counts()}")
        level.removeBlock(pasturePos, false)
        println("  after: ${counts()}")
        level.setBlockAndUpdate(pasturePos, CobblemonContent.PASTURE.defaultBlockState())
        // The new pasture starts with no tethered Pokémon, so each worker is tethered to it
        // directly rather than by a player through the pasture.
        workers.values.forEach { pasture()?.tether(it.pokemon) }
        tick(40)
        println("== Server stopping: ${counts()}")
        stop()
        println("  after: ${counts()}")
    }

    companion object {
        /** Reads a collection size from one of the mod's objects; the example does not compile against the mod. */
        fun modCount(className: String, method: String): Int =
            modObject(className).let { (it.javaClass.getMethod(method).invoke(it) as Collection<*>).size }

        fun modObject(className: String): Any = Class.forName("belrirel.cobbleworkers.$className").getField("INSTANCE").get(null)

        fun datapacks(args: Array<String>) = args.filter { it.isNotBlank() }.map { Path.of(it) }
    }
}
