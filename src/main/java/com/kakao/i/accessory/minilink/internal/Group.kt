/*
 * Walks a fixed list of transactions in order through hasNext and next. The index starts at -1, so
 * the first next() returns element 0. cancel stores the error and moves the index to the last
 * slot, which ends the walk. A Group never sends a signal itself: sendSignalImpl calls the base
 * and then throws AssertionError.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import java.util.NoSuchElementException

class Group(private vararg val transactions: BleTransaction,
            private val onComplete: OnComplete,
            onError: OnError)
    : BleTransaction(onError) {

    private var index = -1

    fun cancel(e: MiniLinkException) {
        index = transactions.size - 1
        error = e
    }

    override fun fireCompletion() {
        super.fireCompletion()
        onComplete()
    }

    val hasNext get() = transactions.size - 1 > index

    /**
     * Advances the index before reading it, so with two transactions the calls return 0, then 1,
     * then throw NoSuchElementException.
     */
    fun next() = transactions.getOrNull(++index) ?: throw NoSuchElementException()

    override fun sendSignalImpl(gatt: BluetoothGatt): Boolean {
        super.sendSignalImpl(gatt)
        throw AssertionError("cannot be called...")
    }

    override fun toString(): String =
        "Group(${transactions.size} transaction(s))"
}
