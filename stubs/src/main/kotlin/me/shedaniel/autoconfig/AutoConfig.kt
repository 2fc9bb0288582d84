// Stand-in for Cloth Config's AutoConfig: config holders by class and a field-editing config screen.
package me.shedaniel.autoconfig

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.function.Supplier
import me.shedaniel.autoconfig.annotation.Config
import me.shedaniel.autoconfig.serializer.ConfigSerializer
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

interface ConfigData

class ConfigHolder<T : ConfigData> internal constructor(
    val configClass: Class<T>,
    private val serializer: ConfigSerializer<T>,
) {
    private var current: T = read()

    fun getConfig(): T = current

    fun save() = serializer.serialize(current)

    fun load() {
        current = read()
    }

    /** A config that cannot be read is replaced by the default one. */
    private fun read(): T = try {
        serializer.deserialize()
    } catch (e: Exception) {
        serializer.createDefault()
    }
}

object AutoConfig {
    private val holders = HashMap<Class<*>, ConfigHolder<*>>()

    @JvmStatic
    fun <T : ConfigData> register(configClass: Class<T>, factory: ConfigSerializer.Factory<T>): ConfigHolder<T> {
        check(configClass !in holders) { "Config '$configClass' already registered" }
        val holder = ConfigHolder(configClass, factory.create(configClass.getAnnotation(Config::class.java), configClass))
        holders[configClass] = holder
        return holder
    }

    @JvmStatic
    fun <T : ConfigData> getConfigHolder(configClass: Class<T>): ConfigHolder<T> {
        @Suppress("UNCHECKED_CAST")
        return checkNotNull(holders[configClass]) { "Config '$configClass' not registered" } as ConfigHolder<T>
    }

    @JvmStatic
    fun <T : ConfigData> getConfigScreen(configClass: Class<T>, parent: Screen?): Supplier<Screen> {
        val holder = getConfigHolder(configClass)
        return Supplier { ConfigScreen(holder, parent) }
    }
}

/** Edits a copy of the holder's config field by field; [save] puts the edits into the holder and stores them. */
class ConfigScreen<T : ConfigData>(private val holder: ConfigHolder<T>, private val parent: Screen?) :
    Screen(Component.literal(holder.configClass.getAnnotation(Config::class.java)?.name ?: holder.configClass.simpleName)) {

    private val fields: Map<String, Field> = holder.configClass.declaredFields
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }
        .associateBy { it.name }

    private val edits = LinkedHashMap<String, Any?>()

    /** Each field's name and its current (possibly edited) value, in declaration order. */
    fun values(): Map<String, Any?> = fields.mapValues { (name, field) -> if (name in edits) edits[name] else field.get(holder.getConfig()) }

    /** Parses [text] to the field's Int; throws IllegalArgumentException for an unknown or non-Int field or bad text. */
    fun setValue(fieldName: String, text: String) {
        val field = requireNotNull(fields[fieldName]) { "No config field '$fieldName'" }
        // Only Int fields can be set here; Cloth Config's screen also edits booleans, strings and
        // other field types.
        require(field.type == Int::class.javaPrimitiveType) { "Config field '$fieldName' of type ${field.type} is not editable" }
        edits[fieldName] = text.trim().toInt()
    }

    fun save() {
        val config = holder.getConfig()
        edits.forEach { (name, value) -> fields.getValue(name).set(config, value) }
        edits.clear()
        holder.save()
    }

    override fun onClose() {
        Minecraft.getInstance().setScreen(parent)
    }
}
