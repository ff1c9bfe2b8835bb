package com.kakao.i.util

import java.util.LinkedList
import java.util.Queue

/**
 * Queue that drops its oldest element when [add] exceeds the capacity
 */
internal class CircularQueue<T>(
    private val capacity: Int,
    private val items: Queue<T> = LinkedList()
) : Queue<T> by items {
    /**
     * Only add trims. offer and addAll go straight to items and are not capped.
     */
    override fun add(element: T): Boolean =
        items.add(element).also {
            if (size > capacity) {
                // Drops the head, which is the oldest element.
                poll()
            }
        }
}
