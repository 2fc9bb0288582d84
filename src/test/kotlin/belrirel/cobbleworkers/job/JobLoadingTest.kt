/*
 * Loads jobs through JobResourceManager and checks JobRegistry, TargetIndex and the log; it also
 * decodes single raw components through ComponentDecoderRegistry. Job JSON files are written under
 * a pack directory before reloadResources is called. loadJobsData must follow each reload to
 * rebuild the registry and index. captureLog is started before loading so the test sees every
 * message logged from then on.
 */
package belrirel.cobbleworkers.job

import belrirel.cobbleworkers.infrastructure.TargetIndex
import belrirel.cobbleworkers.job.context.JobContextManager
import belrirel.cobbleworkers.job.definition.AddFuelComponent
import belrirel.cobbleworkers.job.definition.BlockStateSelector
import belrirel.cobbleworkers.job.definition.MutateBlockComponent
import belrirel.cobbleworkers.job.definition.MutateItemComponent
import belrirel.cobbleworkers.job.definition.NavigationComponent
import belrirel.cobbleworkers.job.definition.PickupItemComponent
import belrirel.cobbleworkers.job.definition.RawComponent
import belrirel.cobbleworkers.job.definition.StatusEffectComponent
import belrirel.cobbleworkers.job.serialization.ComponentDecoderRegistry
import belrirel.cobbleworkers.job.serialization.JobResourceManager
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.core.BlockPos
import net.minecraft.world.effect.MobEffects
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class JobLoadingTest {
    /**
     * A fixed directory, so files written by earlier runs are overwritten, not duplicated.
     */
    private val pack = Path.of("target/test-packs/loading")

    /**
     * Creates data/test/jobs as needed, so written jobs belong to the test namespace.
     */
    private fun write(name: String, json: String) =
        Files.writeString(Files.createDirectories(pack.resolve("data/test/jobs")).resolve(name), json)

    /**
     * One known component and one of an unknown type; the cooldown changes between the two loads.
     */
    private fun live(cooldown: Int) = write("live.json", """{"id": "test:live", "cooldown": $cooldown, "components": [
        {"type": "cobbleworkers:mutate_weather", "weather": "clear"}, {"type": "test:unknown"}]}""")

    @Test
    fun loadsShippedAndDatapackJobsAndGivesLiveContextsTheReloadedJob() {
        val world = TestWorld()
        val log = captureLog()
        // A job with enabled false must not be registered; test:disabled is missing from the list
        // below.
        write("disabled.json", """{"id": "test:disabled", "enabled": false}""")
        live(5)
        world.server.reloadResources(listOf(Path.of("src/test/resources/datapack"), pack))
        JobResourceManager.loadJobsData(world.server.resourceManager)

        // The shipped jobs, the datapack's chop_logs and test:live, sorted. test:disabled and the
        // datapack's broken file are absent.
        assertEquals(listOf("bake_bread", "collect_items", "dig_gravel", "douse_furnace", "example:chop_logs", "fuel_brewing_stand",
            "fuel_furnace", "harvest_berries", "harvest_crops", "heal_trainer", "rain_dance", "test:live"),
            JobRegistry.all().map { it.id }.sorted())
        // 10 distinct component types across all loaded jobs.
        assertEquals(10, JobRegistry.all().flatMap { job -> job.components.map { it.type } }.toSet().size)
        assertTrue(log.any { it.startsWith("Failed to load job 'example:jobs/broken.json'") }, log.toString())
        // The unknown component is logged and dropped, the rest of its job kept.
        assertTrue("Unknown component type: test:unknown" in log)
        assertEquals(1, JobRegistry.get("test:live")!!.components.size)
        // #minecraft:crops became one selector per crop, each keeping the properties.
        assertEquals(setOf("minecraft:wheat", "minecraft:carrots"), JobRegistry.get("harvest_crops")!!.targets.navigation
            .filter { it.properties!!["age"]!!.asInt == 7 }.map { it.block }.toSet())
        // The index maps a block or entity id to the set of job ids that target it.
        assertEquals(setOf("harvest_crops"), TargetIndex.jobsForBlock("minecraft:carrots"))
        assertEquals(setOf("example:chop_logs"), TargetIndex.jobsForBlock("minecraft:birch_log"))
        assertEquals(setOf("bake_bread", "collect_items"), TargetIndex.jobsForEntities("minecraft:item"))

        // A live context taken before the second load; its job must be swapped in place.
        val ctx = JobContextManager.get(world.pokemon("normal"), JobRegistry.get("test:live")!!, BlockPos(0, 64, 0))
        live(9)
        // The second load leaves out the datapack, so its jobs and their index entries must
        // disappear.
        world.server.reloadResources(listOf(pack))
        JobResourceManager.loadJobsData(world.server.resourceManager)

        // The context now holds the very instance in the registry, with the new cooldown of 9.
        assertSame(JobRegistry.get("test:live"), ctx.job)
        assertEquals(9, ctx.job.cooldown)
        assertNull(JobRegistry.get("example:chop_logs"))
        assertEquals(emptySet<String>(), TargetIndex.jobsForBlock("minecraft:birch_log"))
    }

    @Test
    fun decoderErrorsDropTheComponentAndOmittedFieldsTakeTheDefaults() {
        TestWorld()
        val log = captureLog()
        fun decode(type: String, json: String) =
            ComponentDecoderRegistry.decode(RawComponent("cobbleworkers:$type", JsonParser.parseString(json).asJsonObject))

        // Each entry is a missing field, a wrong value or an unknown id; each must yield null.
        val bad = listOf(
            "mutate_weather" to "{}",
            "mutate_weather" to """{"weather": "snow"}""",
            "mutate_block" to """{"replacement": {"block": "minecraft:dirt"}, "radius": -1}""",
            "add_fuel" to """{"burn_time": "long"}""",
            "loot_generation" to """{"context": "static_table"}""",
            "loot_generation" to """{"context": "fishing", "loot_tables": ["minecraft:blocks/dirt"]}""",
            "mutate_item" to """{"source": "minecraft:wheat"}""",
            "mutate_item" to """{"source": "minecraft:wheat", "replacement": "minecraft:bread", "components": {"minecraft:nope": 1}}""",
            "status_effect" to """{"status_effect": "minecraft:flying", "duration": 5}""",
            "status_effect" to """{"status_effect": "minecraft:speed"}""",
            "navigation" to """{"target": {"block": "minecraft:nope"}}""",
            "entity_navigation" to """{"target": {"types": ["minecraft:nope"]}}""",
            "entity_navigation" to """{"target": {"items": ["minecraft:egg"]}}""",
            "teleport" to "{}"
        )
        bad.forEach { (type, json) -> assertNull(decode(type, json), "$type $json") }
        // Exactly one log line per rejected component.
        assertEquals(bad.size, log.size, log.toString())

        // With omitted fields, the decoded component equals the one built from constructor
        // defaults.
        assertEquals(AddFuelComponent(), decode("add_fuel", "{}"))
        assertEquals(PickupItemComponent(), decode("pickup_item", "{}"))
        assertEquals(MutateBlockComponent(BlockStateSelector("minecraft:dirt")),
            decode("mutate_block", """{"replacement": {"block": "minecraft:dirt"}}"""))
        assertEquals(NavigationComponent(BlockStateSelector("#minecraft:logs")), decode("navigation", """{"target": {"block": "#minecraft:logs"}}"""))
        assertEquals(MutateItemComponent("minecraft:wheat", "minecraft:bread"),
            decode("mutate_item", """{"source": "minecraft:wheat", "replacement": "minecraft:bread"}"""))
        assertEquals(StatusEffectComponent(MobEffects.SPEED, 5),
            decode("status_effect", """{"status_effect": "minecraft:speed", "duration": 5}"""))
    }
}
