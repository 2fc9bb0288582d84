// Stand-in for Cloth Config AutoConfig's @Config annotation.
package me.shedaniel.autoconfig.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Config(val name: String)
