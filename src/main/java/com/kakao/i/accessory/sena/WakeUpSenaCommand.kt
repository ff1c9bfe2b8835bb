/*
 * Parses a WakeUp command, deriving once at construction whether it cancels a wake-up.
 */
package com.kakao.i.accessory.sena

class WakeUpSenaCommand(payload: Byte?, rawPayload: ByteArray?) : SenaCommand(SenaCommand.Code.WakeUp, payload, null, rawPayload) {
    /**
     * An empty or missing raw payload defaults to 0x00, which is checked against the 0x80 cancel
     * mask.
     */
    val isCancellation = SenaCommandKt.queryMask(rawPayload?.getOrNull(0) ?: doWakeUp, cancelWakeUp)

    companion object {
        private const val doWakeUp: Byte = 0x00

        // 0x80 lies outside the Byte range, so toByte yields -128, the top bit.
        private const val cancelWakeUp: Byte = 0x80.toByte()
    }
}
