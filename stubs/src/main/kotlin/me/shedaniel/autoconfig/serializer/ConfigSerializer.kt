// Stand-in for Cloth Config AutoConfig's ConfigSerializer: stores and reads one config class.
package me.shedaniel.autoconfig.serializer

import me.shedaniel.autoconfig.ConfigData
import me.shedaniel.autoconfig.annotation.Config

interface ConfigSerializer<T : ConfigData> {
    fun serialize(config: T)

    fun deserialize(): T

    fun createDefault(): T

    fun interface Factory<T : ConfigData> {
        fun create(definition: Config?, configClass: Class<T>): ConfigSerializer<T>
    }
}
