/*
 * Builds and reads the StopReconnecting command, whose first raw payload byte is a bitmask of
 * reasons.
 */
package com.kakao.i.accessory.sena

class StopReconnectingSenaCommand(payload: Byte?, rawPayload: ByteArray?) : SenaCommand(SenaCommand.Code.StopReconnecting, payload, null, rawPayload) {
    /**
     * An absent first byte is treated as Reason.None (0x00) before it is checked against the
     * reason's code.
     */
    fun hasReason(reason: Reason) = SenaCommandKt.queryMask(payload?.getOrNull(0) ?: Reason.None.rawCode, reason.rawCode)

    /**
     * Packs one reason as the sole raw byte and leaves payload null.
     */
    constructor(reason: Reason) : this(null, byteArrayOf(reason.rawCode))

    /**
     * Every code except None is a distinct single bit, so several reasons can share one byte.
     */
    enum class Reason(internal val rawCode: Byte) {
        None(0x00),
        BlePairedWithOther(0x40),
        BlePairingMode(0x20),
        ClassicConnectedToOther(0x10),
        ClassicPairingMode(0x08),
        NoClassicConnection(0x04),
    }
}
