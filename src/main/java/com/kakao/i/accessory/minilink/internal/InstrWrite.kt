/*
 * Builds a write to the instruction characteristic of the audio stream service. It sends the
 * instruction code followed by the payload, so an Instr with no payload sends a single byte. The
 * other arguments pass straight to Write, and reply bytes become Event values. The class is open,
 * so subclasses can reuse this framing.
 */
package com.kakao.i.accessory.minilink.internal

import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.AUDIO_STREAM_SERVICE_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_INST_WRITE_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Event
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Instr
import java.util.UUID
import arrow.core.right

open class InstrWrite(private val instr: Instr,
                      private val payload: ByteArray = ByteArray(0),
                      uuid: UUID? = null,
                      events: Array<Event>? = null,
                      precondition: Precondition = { true.right() },
                      onComplete: OnCompleteWrite = {},
                      onError: OnError = defaultOnError)
    : Write<Event>(AUDIO_STREAM_SERVICE_UUID,
    CHARACTERISTIC_INST_WRITE_UUID,
    byteArrayOf(instr.code, *payload),
    uuid,
    events,
    { true },
    precondition,
    onComplete,
    onError,
    1) {

    // A null byte is handed to Event as it is.
    override fun convertToNotification(byte: Byte?) = Event(byte)

    // Payload bytes are shown as hex, so bytes 0x01,0x2C append [01,2C]; an empty payload prints
    // only the instruction.
    override fun toString(): String =
        "InstrWrite($instr${payload.takeIf { it.isNotEmpty() }?.joinToString(",", "[", "]") { "%02X".format(it) }
                ?: ""})"
}
