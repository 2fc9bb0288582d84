// Stand-in for Minecraft's loot tables (a subset of the data format: pools, rolls, item/empty entries with weights, set_count) and loot parameters.
package net.minecraft.world.level.storage.loot

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.storage.loot.parameters.LootContextParam
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet
import kotlin.random.Random

class LootParams private constructor(val level: ServerLevel, val paramSet: LootContextParamSet) {
    class Builder(val level: ServerLevel) {
        private val params = HashMap<LootContextParam<*>, Any>()

        fun <T : Any> withParameter(param: LootContextParam<T>, value: T) = apply { params[param] = value }
        fun <T : Any> withOptionalParameter(param: LootContextParam<T>, value: T?) = apply { if (value != null) params[param] = value }

        /** Fails when a parameter the set requires is missing, as the game does. */
        fun create(paramSet: LootContextParamSet): LootParams {
            // Only missing required parameters fail here; Minecraft also rejects a parameter the
            // set does not allow.
            val missing = paramSet.required - params.keys
            require(missing.isEmpty()) { "Missing required parameters: $missing" }
            return LootParams(level, paramSet)
        }
    }
}

class LootTable private constructor(private val pools: List<Pool>) {
    private class Entry(val item: ResourceLocation?, val weight: Int, val count: JsonElement?)
    private class Pool(val rolls: JsonElement, val entries: List<Entry>)

    /**
     * Conditions, bonus rolls and every function but set_count are ignored, and, unlike Minecraft,
     * a count above the stack size is not split into several stacks.
     */
    fun getRandomItems(params: LootParams): List<ItemStack> {
        val drops = mutableListOf<ItemStack>()
        for (pool in pools) {
            repeat(roll(pool.rolls)) {
                val total = pool.entries.sumOf { it.weight }
                if (total <= 0) return@repeat
                var pick = RANDOM.nextInt(total)
                val entry = pool.entries.first { pick -= it.weight; pick < 0 }
                val item = entry.item ?: return@repeat
                val count = entry.count?.let { roll(it) } ?: 1
                if (count > 0) drops += ItemStack(BuiltInRegistries.ITEM.get(item), count)
            }
        }
        return drops
    }

    companion object {
        @JvmField val EMPTY = LootTable(emptyList())
        /** Seeded, so a run of the stand-in world is repeatable. */
        private val RANDOM = Random(42)

        /**
         * Every object is read as a whole-number min/max range, unlike Minecraft's other number
         * providers such as binomial.
         */
        private fun roll(value: JsonElement): Int =
            if (value.isJsonObject) {
                val range = value.asJsonObject
                RANDOM.nextInt(range["min"].asInt, range["max"].asInt + 1)
            } else value.asInt

        fun parse(json: JsonObject) = LootTable(json.getAsJsonArray("pools")?.map { poolElement ->
            val pool = poolElement.asJsonObject
            Pool(pool["rolls"], pool.getAsJsonArray("entries").map { entryElement ->
                val entry = entryElement.asJsonObject
                val count = entry.getAsJsonArray("functions")?.map { it.asJsonObject }
                    ?.firstOrNull { it["function"].asString == "minecraft:set_count" }?.get("count")
                Entry(
                    if (entry["type"].asString == "minecraft:empty") null else ResourceLocation.parse(entry["name"].asString),
                    entry["weight"]?.asInt ?: 1,
                    count
                )
            })
        } ?: emptyList())
    }
}
