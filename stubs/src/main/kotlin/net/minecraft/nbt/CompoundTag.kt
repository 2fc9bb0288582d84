// Stand-in for Minecraft's compound NBT tags, as a map of values.
package net.minecraft.nbt

class CompoundTag {
    private val values = LinkedHashMap<String, Any>()

    fun putBoolean(key: String, value: Boolean) { values[key] = value }
    fun getBoolean(key: String) = values[key] as? Boolean ?: false

    fun method_10564(key: String, value: LongArray) { values[key] = value.copyOf() }
    fun method_10565(key: String) = (values[key] as? LongArray)?.copyOf() ?: LongArray(0)

    override fun toString() = values.toString()
}
