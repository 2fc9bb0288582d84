/*
 * Maps component type strings to the executors that run them, so a caller can find the executor
 * for a component by its type. registerAll must run before get can return anything. Registering
 * under an existing executor.type replaces the earlier entry.
 */
package belrirel.cobbleworkers.job.executor

import belrirel.cobbleworkers.job.definition.Component

object ComponentExecutorRegistry {
    private val executors = mutableMapOf<String, ComponentExecutor<out Component>>()

    fun register(executor: ComponentExecutor<out Component>) {
        executors[executor.type] = executor
    }

    /**
     * Returns null when no executor is registered for the type.
     */
    fun get(type: String): ComponentExecutor<out Component>? {
        return executors[type]
    }

    fun registerAll() {
        register(LootGenerationExecutor)
        register(MutateBlockExecutor)
        register(MutatePropertyExecutor)
        register(NavigationExecutor)
        register(EntityNavigationExecutor)
        register(StatusEffectExecutor)
        register(PickupItemExecutor)
        register(AddFuelExecutor)
        register(MutateItemExecutor)
        register(MutateWeatherExecutor)
    }
}
