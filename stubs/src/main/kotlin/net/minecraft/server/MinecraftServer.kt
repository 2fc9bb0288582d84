// Stand-in for Minecraft's server: one level, its data packs, tags and loot tables.
package net.minecraft.server

import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.core.Holder
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.packs.resources.ClassPathRoots
import net.minecraft.server.packs.resources.MultiPackResourceManager
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.tags.TagKey
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.storage.loot.LootTable

class MinecraftServer {
    private val overworld: ServerLevel
    private var registries = ReloadableServerRegistries.Holder(emptyMap())
    var resourceManager: ResourceManager = MultiPackResourceManager(emptyList())
        private set
    var isRunning = true
        private set

    init {
        BuiltInRegistries.BLOCK
        overworld = ServerLevel(this)
    }

    fun overworld() = overworld
    fun reloadableRegistries() = registries
    fun method_34864() = resourceManager

    /**
     * Rebuilds the resource manager from every class-path data folder and then the given datapack folders
     * (each holding a data/ folder), binds block tags and reads the loot tables. Mods' reload listeners are
     * the loader's part.
     */
    fun reloadResources(datapacks: List<Path>) {
        val manager = MultiPackResourceManager(ClassPathRoots.find("data") + datapacks.map { it.resolve("data") }.filter { Files.isDirectory(it) })
        val blockTags = manager.listResources("tags/block") { it.path.endsWith(".json") }.mapValues { (_, resource) ->
            resource.open().use { JsonParser.parseReader(it.reader()).asJsonObject.getAsJsonArray("values").map { v -> v.asString } }
        }.mapKeys { (id, _) -> ResourceLocation.fromNamespaceAndPath(id.namespace, id.path.removePrefix("tags/block/").removeSuffix(".json")) }
        BuiltInRegistries.BLOCK.bindTags(blockTags.keys.associate { tag ->
            TagKey.create(Registries.BLOCK, tag) to resolveTag(tag, blockTags, mutableSetOf())
        })
        val tables = manager.listResources("loot_table") { it.path.endsWith(".json") }.entries.associate { (id, resource) ->
            val key = ResourceLocation.fromNamespaceAndPath(id.namespace, id.path.removePrefix("loot_table/").removeSuffix(".json"))
            ResourceKey.create(Registries.LOOT_TABLE, key) to resource.open().use { LootTable.parse(JsonParser.parseReader(it.reader()).asJsonObject) }
        }
        registries = ReloadableServerRegistries.Holder(tables)
        resourceManager = manager
    }

    private fun resolveTag(tag: ResourceLocation, tags: Map<ResourceLocation, List<String>>, seen: MutableSet<ResourceLocation>): List<Holder<Block>> {
        if (!seen.add(tag)) return emptyList()
        // Unknown block ids and unknown or cyclic tag references are dropped silently here,
        // whereas the game rejects a tag with missing references and also accepts entries written
        // as {"id", "required"} objects, which asString cannot read.
        return tags[tag].orEmpty().flatMap { entry ->
            if (entry.startsWith("#")) resolveTag(ResourceLocation.parse(entry.substring(1)), tags, seen)
            else listOfNotNull(BuiltInRegistries.BLOCK.getHolder(ResourceLocation.parse(entry)).orElse(null))
        }
    }

    fun tickServer() = overworld.tick()

    /**
     * Only isRunning is cleared here, whereas the game's server also saves and shuts down its
     * levels when it stops.
     */
    fun stop() {
        isRunning = false
    }
}

object ReloadableServerRegistries {
    class Holder(private val lootTables: Map<ResourceKey<LootTable>, LootTable>) {
        /** An unknown table is the empty one, as in the game. */
        fun getLootTable(key: ResourceKey<LootTable>): LootTable = lootTables[key] ?: LootTable.EMPTY
    }
}
