// Stand-in for Minecraft's mob path navigation: the mob walks straight toward its target as the level ticks.
package net.minecraft.world.entity.ai.navigation

import net.minecraft.world.entity.Mob
import net.minecraft.world.phys.Vec3

class PathNavigation(private val mob: Mob) {
    private var target: Vec3? = null
    private var speed = 1.0

    fun moveTo(x: Double, y: Double, z: Double, speed: Double): Boolean {
        target = Vec3(x, y, z)
        this.speed = speed
        return true
    }

    fun isDone() = target == null
    fun stop() { target = null }

    /**
     * Walks a straight line of 0.25 × speed blocks per tick, passing through blocks, whereas
     * Minecraft follows a computed path.
     */
    fun tick() {
        val goal = target ?: return
        val from = mob.position()
        val distance = from.distanceTo(goal)
        val step = STEP_PER_TICK * speed
        if (distance <= step) {
            mob.setPos(goal.x, goal.y, goal.z)
            target = null
        } else {
            val f = step / distance
            mob.setPos(from.x + (goal.x - from.x) * f, from.y + (goal.y - from.y) * f, from.z + (goal.z - from.z) * f)
        }
    }

    companion object {
        const val STEP_PER_TICK = 0.25
    }
}
