/*
 * Collects byte chunks in order until one holds a 0x04 byte, keeping only the bytes before it. The
 * next add after that starts a new message.
 */
package com.kakao.i.nearby.ble

import java.util.LinkedList

class DataAggregator {

    private var isLast = false

    private val list = LinkedList<ByteArray>()

    fun add(value: ByteArray): Boolean {
        var data = value
        if (isLast) {
            clear()
        }
        // a 0x04 byte marks the final chunk
        list.add(
                data.indexOf(4.toByte()).takeIf { it >= 0 }?.let {
                    isLast = true
                    data.take(it).toByteArray()
                } ?: data)
        return isLast
    }

    fun begin(value: ByteArray) {
        clear()
        add(value)
    }

    fun clear() {
        list.clear()
        isLast = false
    }

    /**
     * reduce throws on an empty list, so this is read only after at least one add.
     */
    val result: String
        get() = list.reduce { acc, bytes -> acc + bytes }.toString(Charsets.UTF_8)
}
