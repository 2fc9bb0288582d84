package belrirel.cobbleworkers.job.definition

import belrirel.cobbleworkers.job.serialization.BlockEntityCondition
import belrirel.cobbleworkers.job.serialization.BlockStateUtils
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState

/**
 * Returns true if this TargetEntitySelector matches the given entity.
 */
fun TargetEntitySelector.matches(entity: Entity): Boolean {
    // Compares the registry id string, so the selector must use full ids such as "minecraft:item".
    val matchesType = this.types.contains(BuiltInRegistries.ENTITY_TYPE.getKey(entity.type).toString())

    // Only item entities are checked against the item list; a null list accepts any item.
    val matchesItem = if (entity is ItemEntity) {
        val stack = entity.item
        this.items?.contains(BuiltInRegistries.ITEM.getKey(stack.item).toString()) ?: true
    } else true

    return matchesType && matchesItem
}

/**
 * Returns true if this [BlockStateSelector] matches the given [BlockState] and optional [BlockEntity].
 */
fun BlockStateSelector.matches(
    state: BlockState,
    blockEntity: BlockEntity? = null
): Boolean {
    val actualBlockId = BuiltInRegistries.BLOCK.getKey(state.block).toString()
    // Block ids must match exactly as full ids; properties are not checked unless the block
    // matches.
    if (actualBlockId != block) return false

    properties?.forEach { (key, expected) ->
        if (!BlockStateUtils.matchesProperty(state, key, expected)) return false
    }

    // An unknown condition name or a missing block entity makes the selector fail rather than be
    // ignored.
    blockEntityCondition?.let { condName ->
        val condition = BlockEntityCondition.get(condName) ?: return false
        if (blockEntity == null || !condition(blockEntity)) return false
    }
    return true
}

/**
 * Converts this [BlockStateSelector] into an actual [BlockState] using the block and any provided properties.
 * Returns null if the block ID is invalid.
 */
fun BlockStateSelector.toBlockState(): BlockState? {
    val location = ResourceLocation.tryParse(block)?.takeIf { BuiltInRegistries.BLOCK.containsKey(it) } ?: return null
    // Starts from the default state, so properties not listed keep their defaults.
    var state = BuiltInRegistries.BLOCK.get(location).defaultBlockState()

    properties?.forEach { (key, value) ->
        state = BlockStateUtils.applyProperty(state, key, value)
    }

    return state
}
