// Stand-in for FML's @Mod: marks the class the loader constructs for a mod id.
package net.neoforged.fml.common

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Mod(val value: String)
