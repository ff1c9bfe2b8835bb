/*
 * Base for one GATT operation that is sent and then waited on. sendSignal checks the precondition
 * first. Right(true) runs sendSignalImpl, Right(false) calls skip and reports success, and Left
 * stores the error, drops the remaining retries and returns false. lock then blocks on a one-shot
 * latch until unlock or timeout, and fireCompletion or fireError reports the outcome.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import android.util.Log
import arrow.core.Either
import arrow.core.right
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

abstract class BleTransaction(
    private val onError: (MiniLinkException) -> Unit = { logger.e(it) },
    private val precondition: () -> Either<MiniLinkException, Boolean> = { true.right() },
    private val completionLogLevel: Int = Log.DEBUG
) {

    companion object {
        private val idGenerator = AtomicInteger(0)
    }

    // Drawn from a counter shared by all instances; equals and hashCode use only this id.
    private val transactionId = idGenerator.incrementAndGet()

    open var delayTime = 0L
    var error: MiniLinkException? = null

    open val timeout: Long = 3_000
    protected open var retryCount = 0
    open val waitResponse = true
    open val isImmuneToFailure = false
    open val isRecoverableWhenDisconnectedWithError = false

    protected var address: String = ""
    private val latch = CountDownLatch(1)

    val isFailed: Boolean get() = error != null

    // While retries remain, clears the error and returns true so the caller can resend; retryCount
    // 2 allows two resends.
    fun countDownRetry(): Boolean {
        if (retryCount > 0) {
            error = null
            retryCount--
            return true
        }
        return false
    }

    // Returns true at once when already failed or when no response is expected; otherwise waits up
    // to timeout and returns false if unlock never came. The latch is never reset, so once it has
    // been unlocked every later call returns true immediately.
    fun lock(): Boolean = if (isFailed || !waitResponse) true else latch.await(timeout, TimeUnit.MILLISECONDS)

    fun unlock() = latch.countDown()

    protected open fun skip() {
        // hook
    }

    fun sendSignal(gatt: BluetoothGatt): Boolean {
        return when (val okOrError = precondition()) {
            is Either.Right -> {
                if (okOrError.value) {
                    sendSignalImpl(gatt)
                } else {
                    skip()
                    true
                }
            }
            is Either.Left -> {
                retryCount = 0
                error = okOrError.value
                false
            }
        }
    }

    // Subclasses send the actual request; this base only records the device address used in log
    // lines.
    protected open fun sendSignalImpl(gatt: BluetoothGatt): Boolean {
        address = gatt.device.address
        return true
    }

    open fun fireCompletion() {
        logger.log(completionLogLevel, "$this succeeded. ($address)")
    }

    fun fireError() {
        // Does nothing when no error is stored.
        error?.let {
            val errorMessage = it.message
            logger.e("$this failed. (message: $errorMessage)")
            onError(it)
        }
    }

    override fun hashCode(): Int = transactionId

    override fun equals(other: Any?): Boolean {
        val bleTransaction = other as? BleTransaction
        return (bleTransaction != null) && (bleTransaction.transactionId == transactionId)
    }

}
