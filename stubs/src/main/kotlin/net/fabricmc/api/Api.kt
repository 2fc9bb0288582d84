// Stand-in for Fabric Loader's net.fabricmc.api entrypoint interfaces and environment marker.
package net.fabricmc.api

fun interface ModInitializer {
    fun onInitialize()
}

fun interface ClientModInitializer {
    fun onInitializeClient()
}

/**
 * Unlike Fabric Loader's, this has no SERVER value.
 */
enum class EnvType { CLIENT }

/** Marks client- or server-only code; nothing is stripped here. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY)
annotation class Environment(val value: EnvType)
