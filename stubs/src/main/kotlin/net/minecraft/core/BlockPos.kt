// Stand-in for Minecraft's block positions, directions and positions in space.
package net.minecraft.core

import net.minecraft.world.phys.Vec3

enum class Direction(val stepX: Int, val stepY: Int, val stepZ: Int) {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    /**
     * Up and down come back unchanged here, whereas the game's Direction throws
     * IllegalStateException for them.
     */
    fun getClockWise(): Direction = when (this) {
        NORTH -> EAST; EAST -> SOUTH; SOUTH -> WEST; WEST -> NORTH; else -> this
    }
    fun getCounterClockWise(): Direction = getClockWise().getClockWise().getClockWise()
}

interface Position {
    fun x(): Double
    fun y(): Double
    fun z(): Double
}

open class BlockPos(x: Int, y: Int, z: Int) {
    open val x: Int = x
    open val y: Int = y
    open val z: Int = z

    fun above() = BlockPos(x, y + 1, z)
    fun offset(dx: Int, dy: Int, dz: Int) = BlockPos(x + dx, y + dy, z + dz)
    open fun immutable() = this
    val center: Vec3 get() = Vec3(x + 0.5, y + 0.5, z + 0.5)

    fun method_10063(): Long = ((x.toLong() and 0x3FFFFFF) shl 38) or ((z.toLong() and 0x3FFFFFF) shl 12) or (y.toLong() and 0xFFF)
    fun method_10263() = x
    fun method_10264() = y
    fun method_10260() = z
    fun method_10093(direction: Direction) = offset(direction.stepX, direction.stepY, direction.stepZ)
    fun method_19770(position: Position): Double {
        val dx = x + 0.5 - position.x(); val dy = y + 0.5 - position.y(); val dz = z + 0.5 - position.z()
        return dx * dx + dy * dy + dz * dz
    }

    override fun equals(other: Any?) = other is BlockPos && other.x == x && other.y == y && other.z == z
    override fun hashCode() = (y + z * 31) * 31 + x
    override fun toString() = "BlockPos{x=$x, y=$y, z=$z}"

    class MutableBlockPos(x: Int = 0, y: Int = 0, z: Int = 0) : BlockPos(x, y, z) {
        override var x: Int = x
        override var y: Int = y
        override var z: Int = z

        fun method_16363(packed: Long): MutableBlockPos {
            x = (packed shr 38).toInt(); y = (packed shl 52 shr 52).toInt(); z = (packed shl 26 shr 38).toInt()
            return this
        }
        override fun immutable() = BlockPos(x, y, z)
    }

    companion object {
        /** Every position of the box between the two corners, inclusive. */
        @JvmStatic
        fun betweenClosed(a: BlockPos, b: BlockPos): Iterable<BlockPos> = Iterable {
            // Each position here is a new immutable BlockPos, visited x first, then z, then y,
            // whereas the game hands out one reused mutable cursor that callers must copy with
            // immutable(), stepping x, then y, then z.
            iterator {
                for (y in minOf(a.y, b.y)..maxOf(a.y, b.y)) for (z in minOf(a.z, b.z)..maxOf(a.z, b.z))
                    for (x in minOf(a.x, b.x)..maxOf(a.x, b.x)) yield(BlockPos(x, y, z))
            }
        }

        @JvmStatic
        fun class_2339() = MutableBlockPos()
    }
}
