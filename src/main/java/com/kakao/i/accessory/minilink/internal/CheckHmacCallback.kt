/*
 * Checks the device's reply to an authentication write by comparing the signature it returns with
 * one computed for each seed in the discovery info, using the salt. A match on the first seed
 * moves on to the system config write. A match on a later seed sends another auth request with
 * that seed appended, and HmacCheckCallback handles that reply. No match, or a first byte other
 * than AUTH_RESPONSE, is reported to the listener as an error, and a null characteristic is
 * ignored.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGattCharacteristic
import com.kakao.i.iot.ProceedDiscoveryBody
import com.kakao.i.util.decodeHexToByteArray

internal class CheckHmacCallback(
    private val discoverInfo: ProceedDiscoveryBody.DiscoverInfo,
    private val manager: MiniLinkManager,
    private val isUnpairedDevice: Boolean,
    private val payload: ByteArray
) : (BluetoothGattCharacteristic?) -> Unit {
    override fun invoke(characteristic: BluetoothGattCharacteristic?) {
        if (characteristic != null) {
            if (characteristic.value[0] == MiniLinkManager.Event.AUTH_RESPONSE.code) {
                // Drops the event code byte, so a 33-byte value yields a 32-byte signature.
                val sig = characteristic.value.sliceArray(1 until characteristic.value.size)
                // mapIndexed tests every seed before any runs, so each matching seed starts its
                // own write.
                val matchedSig = discoverInfo.seedList.mapIndexed { i, seed ->
                    if (sig.contentEquals(manager.createSignature(seed, discoverInfo.salt))) {
                        if (i == 0) manager.executeInstrWriteSysConfReq(isUnpairedDevice)
                        else manager.executeInstrWriteAuthRequest(
                            payload + seed.decodeHexToByteArray(),
                            HmacCheckCallback(
                                manager,
                                seed,
                                discoverInfo,
                                isUnpairedDevice
                            )
                        )
                        true
                    } else false
                }.any { it }
                if (!matchedSig) manager.listener.onError(MiniLinkException("Failed to check hmac result! : $matchedSig"))
            } else if (characteristic.value[0] == MiniLinkManager.Event.AUTH_INFO_NEEDED.code) {
                // TODO hmac sha512
                manager.listener.onError(MiniLinkException("Failed to check hmac 512 not yet!"))
            } else {
                manager.listener.onError(MiniLinkException("Failed to check hmac 512 another code : ${characteristic.value[0].toInt()}"))
            }
        }
    }
}
