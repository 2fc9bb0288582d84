// Stand-in for Minecraft's text components, resolved through the language files.
package net.minecraft.network.chat

import net.minecraft.ChatFormatting
import net.minecraft.locale.Language

interface Component {
    fun getString(): String

    companion object {
        @JvmStatic fun literal(text: String): MutableComponent = MutableComponent(text, null, emptyArray())
        @JvmStatic fun translatable(key: String, vararg args: Any): MutableComponent = MutableComponent(null, key, arrayOf(*args))
        @JvmStatic fun method_43469(key: String, vararg args: Any) = translatable(key, *args)
        @JvmStatic fun method_43471(key: String) = translatable(key)
    }
}

class MutableComponent(private val text: String?, val key: String?, private val args: Array<Any>) : Component {
    val styles = mutableListOf<ChatFormatting>()

    /**
     * String.format fills the arguments here, whereas the game's translations accept only %s and
     * %1$s-style slots.
     */
    override fun getString(): String = text ?: Language.getInstance().getOrDefault(key!!).format(*args)
    fun method_27692(format: ChatFormatting) = apply { styles += format }
    override fun toString() = getString()
}
