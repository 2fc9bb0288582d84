// Stand-in for Minecraft's entities: base entity, living entities, mobs with path navigation, item entities.
package net.minecraft.world.entity

import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.core.Holder
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.InteractionHand
import net.minecraft.world.effect.MobEffect
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.ai.navigation.PathNavigation
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3

class EntityType<T : Entity> {
    override fun toString() = BuiltInRegistries.ENTITY_TYPE.getKey(this).toString()

    companion object {
        @JvmField val PLAYER = register<Entity>("player")
        @JvmField val ITEM = register<ItemEntity>("item")

        private fun <T : Entity> register(name: String) =
            BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), EntityType<T>())

        internal fun bootstrap() {}
    }
}

open class Entity(val type: EntityType<*>, private var level: Level) {
    var uuid: UUID = UUID.randomUUID()
    private var position = Vec3(0.0, 0.0, 0.0)
    var isRemoved = false
        private set

    fun level(): Level = level
    fun position(): Vec3 = position
    fun blockPosition() = BlockPos(Math.floor(position.x).toInt(), Math.floor(position.y).toInt(), Math.floor(position.z).toInt())
    fun setPos(x: Double, y: Double, z: Double) { position = Vec3(x, y, z) }
    /**
     * Checks only whether the block at the feet is water, whereas Minecraft tests the fluid in the
     * bounding box.
     */
    val isInWater: Boolean get() = level.getBlockState(blockPosition()).block === Blocks.WATER

    fun discard() {
        isRemoved = true
        level.removeEntity(this)
    }

    /** Drops the stack as an item entity where this entity stands. */
    fun spawnAtLocation(stack: ItemStack): ItemEntity? {
        // Has no client-side check or pickup delay, whereas Minecraft drops nothing on the client
        // and sets a default pickup delay.
        if (stack.isEmpty) return null
        val entity = ItemEntity(level, position.x, position.y, position.z, stack)
        level.addFreshEntity(entity)
        return entity
    }

    open fun tick() {}

    fun method_19538() = position()
}

open class LivingEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    private val effects = LinkedHashMap<Holder<MobEffect>, MobEffectInstance>()
    private val hands = mutableMapOf(InteractionHand.MAIN_HAND to ItemStack.EMPTY, InteractionHand.OFF_HAND to ItemStack.EMPTY)

    fun hasEffect(effect: Holder<MobEffect>) = effect in effects
    fun getEffect(effect: Holder<MobEffect>) = effects[effect]
    /**
     * Replaces any existing instance outright and always returns true, whereas Minecraft merges it
     * with a current effect and can refuse it.
     */
    fun addEffect(instance: MobEffectInstance): Boolean {
        effects[instance.effect] = instance
        return true
    }

    fun getItemInHand(hand: InteractionHand) = hands.getValue(hand)
    fun method_6079() = getItemInHand(InteractionHand.OFF_HAND)

    override fun tick() {
        effects.values.forEach { it.tick() }
        effects.values.removeIf { it.duration <= 0 }
    }
}

open class Mob(type: EntityType<*>, level: Level) : LivingEntity(type, level) {
    val navigation = PathNavigation(this)

    override fun tick() {
        super.tick()
        navigation.tick()
    }
}

open class PathfinderMob(type: EntityType<*>, level: Level) : Mob(type, level)
