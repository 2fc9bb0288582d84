// Stand-in for Minecraft's levels: block states, block entities, entities, time and weather held in memory.
package net.minecraft.world.level

import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.AABB
import net.neoforged.neoforge.capabilities.BlockCapability

abstract class Level(val isClientSide: Boolean) {
    private val blocks = HashMap<BlockPos, BlockState>()
    protected val blockEntities = LinkedHashMap<BlockPos, BlockEntity>()
    protected val entities = LinkedHashMap<UUID, Entity>()
    var gameTime = 0L
    var dayTime = 0L
    var isRaining = false
        protected set
    var isThundering = false
        protected set

    /**
     * Uses dayTime alone, whereas Minecraft uses sky darkness, which rain and thunder also raise.
     * For example, 37000 leaves a remainder of 13000, which counts as night here.
     */
    val isDay: Boolean get() = dayTime % 24000 < 13000
    val isNight: Boolean get() = !isDay

    fun getBlockState(pos: BlockPos): BlockState = blocks[pos] ?: Blocks.AIR.defaultBlockState()
    fun getBlockEntity(pos: BlockPos): BlockEntity? = blockEntities[pos]

    /** Places a state; a new block replaces (and removes) the old block entity, the same block keeps it. */
    open fun setBlock(pos: BlockPos, state: BlockState, flags: Int): Boolean {
        // Flags are ignored, so no neighbour updates, shape updates or client syncs happen, unlike
        // in Minecraft.
        val key = pos.immutable()
        val old = getBlockState(key)
        if (old == state) return false
        if (state.isAir) blocks.remove(key) else blocks[key] = state
        if (old.block !== state.block) {
            blockEntities.remove(key)?.setRemoved()
            state.block.newBlockEntity(key, state)?.let { setBlockEntity(it) }
        } else {
            blockEntities[key]?.blockState = state
        }
        return true
    }

    fun setBlockAndUpdate(pos: BlockPos, state: BlockState) = setBlock(pos, state, 3)
    fun removeBlock(pos: BlockPos, isMoving: Boolean) = setBlock(pos, Blocks.AIR.defaultBlockState(), 3)
    fun setBlockEntity(blockEntity: BlockEntity) {
        blockEntity.level = this
        blockEntities[blockEntity.blockPos] = blockEntity
    }
    fun sendBlockUpdated(pos: BlockPos, oldState: BlockState, newState: BlockState, flags: Int) {}

    fun getEntities(except: Entity?, box: AABB): List<Entity> =
        entities.values.filter { it !== except && !it.isRemoved && box.contains(it.position()) }

    open fun addFreshEntity(entity: Entity): Boolean {
        // A second entity with the same UUID replaces the first, whereas Minecraft refuses it and
        // returns false.
        entities[entity.uuid] = entity
        return true
    }
    fun removeEntity(entity: Entity) { entities.remove(entity.uuid) }

    /** NeoForge's capability lookup on a level. */
    fun <T, C> getCapability(capability: BlockCapability<T, C>, pos: BlockPos, context: C?): T? =
        capability.getCapability(this, pos, context)

    fun method_8320(pos: BlockPos) = getBlockState(pos)
    fun method_8321(pos: BlockPos) = getBlockEntity(pos)
    fun method_8510() = gameTime
    fun method_8396(player: Player?, pos: BlockPos, sound: SoundEvent, source: SoundSource, volume: Float, pitch: Float) {}
}
