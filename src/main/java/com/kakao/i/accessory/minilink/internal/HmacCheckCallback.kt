/*
 * Acts on a notified characteristic by its first byte. An auth-response payload must equal the
 * signature the manager derives from the seed, serial number and salt, and a match leads to the
 * system-configuration write. A mismatch, or an auth-info-needed event, is reported to the
 * listener as an error.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGattCharacteristic
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Event
import com.kakao.i.iot.ProceedDiscoveryBody
import com.kakao.i.util.toHexString
import java.util.Arrays

// Compares the device's auth response with the locally computed signature.
internal class HmacCheckCallback(
    private val manager: MiniLinkManager,
    private val seed: String,
    private val discoverInfo: ProceedDiscoveryBody.DiscoverInfo,
    private val isUnpairedDevice: Boolean
) : (BluetoothGattCharacteristic?) -> Unit {
    override fun invoke(it: BluetoothGattCharacteristic?) {
        // A null characteristic is ignored, and any other event code passes through the when
        // without action.
        if (it == null) return
        when {
            it.value[0] == Event.AUTH_RESPONSE.code -> {
                // Byte 0 is the event code, so only the bytes after it form the device's
                // signature.
                val result = it.value.drop(1).toByteArray()
                val plain = seed + manager.deviceInfo.serialNumber?.toByteArray()?.toHexString()

                val password = manager.createSignature(plain, discoverInfo.salt)

                if (Arrays.equals(result, password)) {
                    manager.executeInstrWriteSysConfReq(isUnpairedDevice)
                } else {
                    val s = result.toHexString()
                    val t = password.toHexString()
                    manager.listener.onError(MiniLinkException("Failed to check hmac result!! $s, $t"))
                }
            }
            it.value[0] == Event.AUTH_INFO_NEEDED.code -> {
                manager.listener.onError(MiniLinkException("Failed to check hmac 512 not yet!!"))
            }
        }
    }
}
