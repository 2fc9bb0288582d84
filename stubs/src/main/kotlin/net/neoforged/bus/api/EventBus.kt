// Stand-in for NeoForge's event bus API: Event, @SubscribeEvent and IEventBus.
package net.neoforged.bus.api

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Consumer

open class Event

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SubscribeEvent

open class IEventBus {
    private class Listener(val type: Class<*>, val call: (Any) -> Unit)

    private val listeners = CopyOnWriteArrayList<Listener>()

    /** Subscribes every @SubscribeEvent method of [target] (its class and superclasses) taking one event; each must be public. */
    fun register(target: Any) {
        var cls: Class<*>? = target.javaClass
        while (cls != null && cls != Any::class.java) {
            for (method in cls.declaredMethods) {
                if (!method.isAnnotationPresent(SubscribeEvent::class.java)) continue
                val params = method.parameterTypes
                require(params.size == 1 && Event::class.java.isAssignableFrom(params[0])) {
                    "@SubscribeEvent method $method must take one event"
                }
                require(Modifier.isPublic(method.modifiers)) { "@SubscribeEvent method $method is not public" }
                listeners.add(Listener(params[0]) {
                    try {
                        method.invoke(target, it)
                    } catch (e: InvocationTargetException) {
                        throw e.cause ?: e
                    }
                })
            }
            cls = cls.superclass
        }
    }

    fun <T : Event> addListener(type: Class<T>, listener: Consumer<T>) {
        listeners.add(Listener(type) { listener.accept(type.cast(it)) })
    }

    inline fun <reified T : Event> addListener(noinline listener: (T) -> Unit) {
        addListener(T::class.java, Consumer(listener))
    }

    /** Calls, in subscription order, every listener for the event's class or one of its superclasses. */
    fun <T : Event> post(event: T): T {
        for (listener in listeners) {
            if (listener.type.isInstance(event)) listener.call(event)
        }
        return event
    }
}
