/*
 * Builds a write to the control characteristic of the audio stream service. The bytes sent are the
 * control code followed by the payload, so a Ctrl with an empty payload sends a single byte. All
 * other arguments pass straight to Write, and reply bytes are turned into Conf values.
 */
package com.kakao.i.accessory.minilink.internal

import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.AUDIO_STREAM_SERVICE_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_CONTROL_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Conf
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Ctrl
import java.util.UUID
import arrow.core.right

class ControlWrite(private val ctrl: Ctrl,
                   private val payload: ByteArray = ByteArray(0),
                   uuid: UUID? = null,
                   confs: Array<Conf>? = null,
                   precondition: Precondition = { true.right() },
                   onComplete: OnCompleteWrite = {},
                   onError: OnError = defaultOnError)
    : Write<Conf>(AUDIO_STREAM_SERVICE_UUID,
    CHARACTERISTIC_CONTROL_UUID,
    byteArrayOf(ctrl.code, *payload),
    uuid,
    confs,
    { true },
    precondition,
    onComplete,
    onError,
    1) {

    // A null byte is handed to Conf as it is.
    override fun convertToNotification(byte: Byte?) = Conf(byte)

    // Payload bytes print as two-digit uppercase hex, so 0x0A,0xFF appends [0A,FF]; an empty
    // payload appends nothing.
    override fun toString(): String =
        "ControlWrite($ctrl${payload.takeIf { it.isNotEmpty() }?.joinToString(",", "[", "]") { "%02X".format(it) }
                ?: ""})"
}
