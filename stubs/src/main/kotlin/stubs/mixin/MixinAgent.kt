// Stands in for the mod loader's Mixin launch service: a java agent that applies the mixins as classes load.
package stubs.mixin

import java.lang.instrument.ClassFileTransformer
import java.lang.instrument.Instrumentation
import java.security.ProtectionDomain
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.Mixins

object MixinAgent {

    // Classes no mixin targets, among them the ones Mixin itself loads while transforming.
    private val skipped = listOf(
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "kotlin.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.", "stubs.mixin."
    )

    @JvmStatic
    fun premain(args: String?, inst: Instrumentation) {
        MixinBootstrap.init()
        Mixins.addConfiguration("cobbleworkers.mixins.json")
        val gotoPhase = MixinEnvironment::class.java
            .getDeclaredMethod("gotoPhase", MixinEnvironment.Phase::class.java)
            .apply { isAccessible = true }
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT)
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT)
        val transformer = checkNotNull(AgentMixinService.factory) { "Mixin offered no transformer factory" }
            .createTransformer()

        inst.addTransformer(object : ClassFileTransformer {
            override fun transform(
                loader: ClassLoader?,
                className: String?,
                classBeingRedefined: Class<*>?,
                protectionDomain: ProtectionDomain?,
                classfileBuffer: ByteArray?
            ): ByteArray? {
                if (className == null || classfileBuffer == null || classBeingRedefined != null) return null
                val name = className.replace('/', '.')
                if (skipped.any { name.startsWith(it) }) return null
                // Any error while transforming is printed and the class loads without its mixins
                // in this stub, unlike the mod loader, where a required mixin that fails to apply
                // stops the game.
                return try {
                    transformer.transformClassBytes(name, name, classfileBuffer)
                } catch (e: Throwable) {
                    System.err.println("Mixin could not transform $name")
                    e.printStackTrace()
                    null
                }
            }
        })
    }
}
