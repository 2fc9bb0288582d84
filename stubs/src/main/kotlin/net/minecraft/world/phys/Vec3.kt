// Stand-in for Minecraft's vectors and boxes.
package net.minecraft.world.phys

import net.minecraft.core.BlockPos
import net.minecraft.core.Position
import kotlin.math.sqrt

class Vec3(@JvmField val x: Double, @JvmField val y: Double, @JvmField val z: Double) : Position {
    override fun x() = x
    override fun y() = y
    override fun z() = z
    fun distanceToSqr(other: Vec3): Double {
        val dx = x - other.x; val dy = y - other.y; val dz = z - other.z
        return dx * dx + dy * dy + dz * dz
    }
    fun distanceTo(other: Vec3) = sqrt(distanceToSqr(other))
    /**
     * Rounded to two decimals here, while Minecraft prints each coordinate in full.
     */
    override fun toString() = "(%.2f, %.2f, %.2f)".format(x, y, z)
}

class AABB(val minX: Double, val minY: Double, val minZ: Double, val maxX: Double, val maxY: Double, val maxZ: Double) {
    constructor(pos: BlockPos) : this(pos.x.toDouble(), pos.y.toDouble(), pos.z.toDouble(), pos.x + 1.0, pos.y + 1.0, pos.z + 1.0)

    fun inflate(x: Double, y: Double, z: Double) = AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z)
    fun contains(v: Vec3) = v.x >= minX && v.x < maxX && v.y >= minY && v.y < maxY && v.z >= minZ && v.z < maxZ
}
