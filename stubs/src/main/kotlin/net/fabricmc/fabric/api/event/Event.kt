// Stand-in for Fabric API's Event: listeners in registration order behind one invoker.
package net.fabricmc.fabric.api.event

class Event<T>(invokerOf: (List<T>) -> T) {
    private val listeners = ArrayList<T>()
    private val invoker: T = invokerOf(listeners)

    fun register(listener: T) {
        listeners.add(listener)
    }

    fun invoker(): T = invoker
}
