// Stand-in for Minecraft's profiler.
package net.minecraft.util.profiling

interface ProfilerFiller

object InactiveProfiler : ProfilerFiller {
    @JvmField val INSTANCE: ProfilerFiller = this
}
