/*
 * Fans calls out to many listeners: fire() returns a proxy of T whose every method call is
 * repeated, with the same arguments, on each registered listener in the order added.
 */
package com.kakao.i.util

import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class EventListenerSupport<T>(clazz: Class<T>, loader: ClassLoader? = null) {
    private val eventHandlers = CopyOnWriteArrayList<T>()
    private val proxy = Proxy.newProxyInstance(
        loader ?: Thread.currentThread().contextClassLoader,
        arrayOf<Class<*>>(clazz)
    ) { _, method, os ->
        eventHandlers.forEach {
            // Reflection passes null args for a method without parameters, hence the two invoke
            // forms.
            if (os.isNullOrEmpty()) {
                method.invoke(it)
            } else {
                method.invoke(it, *os)
            }
        }
    } as T

    fun addListener(listener: T, allowDuplicates: Boolean = true) {
        if (allowDuplicates) {
            eventHandlers.add(listener)
        } else if (!eventHandlers.contains(listener)) {
            eventHandlers.add(listener)
        }
    }

    fun fire(): T = proxy

    fun removeListener(listener: T) {
        eventHandlers.remove(listener)
    }
}
