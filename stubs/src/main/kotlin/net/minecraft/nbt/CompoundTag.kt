// Stand-in for Minecraft's compound NBT tags, as a map of values.
package net.minecraft.nbt

class CompoundTag {
    private val values = LinkedHashMap<String, Any>()

    fun contains(key: String) = key in values
    fun remove(key: String) { values.remove(key) }
    fun putBoolean(key: String, value: Boolean) { values[key] = value }
    fun getBoolean(key: String) = values[key] as? Boolean ?: false
    fun putInt(key: String, value: Int) { values[key] = value }
    fun getInt(key: String) = values[key] as? Int ?: 0
    fun putString(key: String, value: String) { values[key] = value }
    fun getString(key: String) = values[key] as? String ?: ""
    fun putLongArray(key: String, value: LongArray) { values[key] = value.copyOf() }
    fun getLongArray(key: String) = (values[key] as? LongArray)?.copyOf() ?: LongArray(0)

    fun method_10564(key: String, value: LongArray) = putLongArray(key, value)
    fun method_10565(key: String) = getLongArray(key)

    override fun toString() = values.toString()
}
