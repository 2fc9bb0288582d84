/*
 * Reloads every job from the JSON files under "jobs": it clears JobRegistry, parses each file with
 * Gson, skips files disabled by "enabled": false, then splits the components and compiles and
 * registers each job. After each registration, live job contexts whose job id is registered get
 * the new Job object. A failure in one file is logged and the loop goes on to the next, and the
 * TargetIndex is rebuilt once all files are processed.
 */
package belrirel.cobbleworkers.job.serialization

import belrirel.cobbleworkers.Cobbleworkers
import belrirel.cobbleworkers.infrastructure.TargetIndex
import belrirel.cobbleworkers.job.JobRegistry
import belrirel.cobbleworkers.job.context.JobContextManager
import belrirel.cobbleworkers.job.definition.RawComponent
import belrirel.cobbleworkers.job.definition.RawJob
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager

/**
 * Loads and registers jobs from data resources.
 */
object JobResourceManager {
    private const val RESOURCE_PATH = "jobs"

    fun loadJobsData(manager: ResourceManager) {
        // The registry is cleared before loading, so a job whose file was removed or now fails is
        // not carried over from the previous load.
        JobRegistry.clear()

        val resources = manager.listResources(RESOURCE_PATH) { it.path.endsWith(".json") }

        for ((id, resource) in resources) {
            try {
                val json = resource.open().use {
                    GSON.fromJson(it.reader(), JsonObject::class.java)
                }

                // A missing "enabled" key counts as enabled.
                val enabled = if (json.has("enabled")) json["enabled"].asBoolean else true
                if (!enabled) {
                    Cobbleworkers.LOGGER.info("Skipping disabled job '{}'", id)
                    continue
                }

                val rawJob = decodeRawJob(id, json)
                val compiledJob = JobCompiler.compile(rawJob)
                JobRegistry.register(compiledJob)

                // Updates any already-initialized job contexts
                JobContextManager.all().forEach {
                    // This refresh runs after every file, so a context whose job has not been
                    // loaded yet keeps its old Job until a later pass or a later file.
                    val updated = JobRegistry.get(it.job.id)
                    if (updated != null)
                        it.job = updated
                }

            } catch (e: Exception) {
                // Only the message is logged, with no stack trace, and the remaining files still
                // load.
                Cobbleworkers.LOGGER.error("Failed to load job '$id': ${e.message}")
            }
        }

        Cobbleworkers.LOGGER.info("Loaded ${JobRegistry.all().size} jobs")
        // Build the target index from all registered jobs
        TargetIndex.build(JobRegistry.all())
    }

    /**
     * LOWER_CASE_WITH_UNDERSCORES maps JSON keys such as "cooldown_scope" onto the field
     * cooldownScope.
     */
    private val GSON: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    private fun decodeRawJob(resourceId: ResourceLocation, json: JsonObject): RawJob {
        // Each entry must be a JSON object, or asJsonObject throws and the file is rejected.
        val components = json.getAsJsonArray("components")?.mapIndexed { index, element ->
            val obj = element.asJsonObject
            val type = obj.getAsJsonPrimitive("type")?.asString
                ?: throw IllegalArgumentException("Component #$index missing 'type'")
            // "type" is removed so that the component decoders receive only the component's own
            // fields.
            obj.remove("type")
            RawComponent(type, obj)
        } ?: emptyList()

        // Gson fills RawJob from the whole object, and then the components are replaced with the
        // list built above, which is empty when the array is missing.
        return GSON.fromJson(json, RawJob::class.java).copy(components = components)
    }
}
