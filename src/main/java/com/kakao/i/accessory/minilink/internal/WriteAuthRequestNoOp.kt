/*
 * Callback for a characteristic result that ignores its argument, including null, and takes no
 * action.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGattCharacteristic

internal object WriteAuthRequestNoOp : (BluetoothGattCharacteristic?) -> Unit {
    override fun invoke(characteristic: BluetoothGattCharacteristic?) {
    }
}
