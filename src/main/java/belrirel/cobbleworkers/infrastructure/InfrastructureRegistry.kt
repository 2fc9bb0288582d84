/*
 * Keeps an ordered list of classifiers and, for each scanned position, records it in the
 * infrastructure cache under the given pasture for every classifier that accepts it.
 */
package belrirel.cobbleworkers.infrastructure

import belrirel.cobbleworkers.cache.InfrastructureCache
import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level

object InfrastructureRegistry {
    private val classifiers = mutableListOf<InfrastructureClassifier>()

    fun register(matcher: InfrastructureClassifier) {
        classifiers.add(matcher)
    }

    fun match(world: Level, pos: BlockPos, pasturePos: BlockPos) {
        for (classifier in classifiers) {
             if (classifier.matches(world, pos)) {
                 // A position accepted by several classifiers is cached once per type; immutable()
                 // keeps the stored key from changing if pos is a mutable position.
                 InfrastructureCache.add(pasturePos, classifier.type, pos.immutable())
             }
        }
    }

    fun registerAll() {
        register(InventoryClassifier)
    }
}
