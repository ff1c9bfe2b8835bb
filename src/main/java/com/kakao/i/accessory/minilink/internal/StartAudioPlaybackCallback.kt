/*
 * Handles the device's reply to a start-audio request. A first byte of STR_READY raises the
 * connection priority and builds the AudioSender from bytes 1 and 2. It then marks playback ready
 * and reports true. A null characteristic, a null or empty value, or any other first byte reports
 * false.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

internal class StartAudioPlaybackCallback(
    private val onComplete: (Boolean) -> Unit,
    private val manager: MiniLinkManager
) : (BluetoothGattCharacteristic?) -> Unit {
    override fun invoke(characteristic: BluetoothGattCharacteristic?) {
        if (characteristic == null) {
            onComplete(false)
        } else {
            // A missing first byte falls back to STR_ERROR, which sends it down the failure
            // branch.
            when (characteristic.value?.getOrNull(0)
                ?: MiniLinkManager.Conf.STR_ERROR.code) {
                MiniLinkManager.Conf.STR_READY.code -> {
                    manager.setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                    // Byte 1, when present, gives the starting sequence number; a value of 5
                    // starts the sender at 5.
                    val maxSeq = characteristic.value?.getOrNull(1)
                    AudioSender.setMaxAudioPacketSequenceNo(characteristic.value?.getOrNull(2))
                    manager.audioSender =
                        if (maxSeq != null) AudioSender(
                            manager,
                            manager.mtuSize,
                            startSequenceNo = 0 + maxSeq.toByte()
                        ) else
                            AudioSender(manager, manager.mtuSize)
                    logPacketLoss("MiniLinkManager", "audio sender prepared")
                    manager.isAudioPlaybackReady = true
                    onComplete(true)
                }
                else -> {
                    // onComplete(false) is called on this path.
                    MiniLinkManager.logger.e("failed to start audio stream (STR_ERROR)")
                    onComplete(false)
                }
            }
        }
    }
}
