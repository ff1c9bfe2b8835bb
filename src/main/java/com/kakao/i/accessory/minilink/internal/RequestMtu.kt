/*
 * Requests a new MTU as a BleTransaction. sendSignalImpl asks the stack for mtu, executed records
 * the negotiated value from the callback, and fireCompletion passes that value to onComplete.
 */
package com.kakao.i.accessory.minilink.internal

import android.annotation.TargetApi
import android.bluetooth.BluetoothGatt
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class RequestMtu(
    private val mtu: Int,
    private val onComplete: (Int) -> Unit = {},
    onError: (MiniLinkException) -> Unit = defaultOnError
) : BleTransaction(onError) {

    // Starts at the requested value, so a non-success status leaves onComplete with the requested
    // MTU.
    private var changedMtu = mtu

    fun executed(changedMtu: Int, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.changedMtu = changedMtu
        } else {
            error = MiniLinkException("the mtu request failed - status($status)")
        }
    }

    override fun fireCompletion() {
        super.fireCompletion()
        onComplete(changedMtu)
    }

    override fun sendSignalImpl(gatt: BluetoothGatt): Boolean {
        super.sendSignalImpl(gatt)
        // A false return means the request was never started, so the error is set here.
        return gatt.requestMtu(mtu).also {
            if (!it) {
                error = MiniLinkException("the mtu request failed")
            }
        }
    }

    override fun toString() = "RequestMtu($mtu)"
}
