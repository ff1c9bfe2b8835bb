/*
 * Ready-to-operate command whose one-byte payload records whether a user triggered it. parse
 * builds it from received bytes, and the public constructor builds one to send.
 */
package com.kakao.i.accessory.sena

class ReadyToOperateSenaCommand
internal constructor(sequence: Byte?, payload: ByteArray?) : SenaCommand(
    code = SenaCommand.Code.ReadyToOperate,
    sequence = sequence,
    payload = payload
) {
    companion object {
        private const val reasonNone: Byte = 0
        private const val reasonByUser: Byte = 1.shl(7).toByte()
    }

    // Sends 0x80 or 0, and passes a null sequence so that one is drawn from the shared counter.
    constructor(triggeredByUser: Boolean) : this(
        sequence = null,
        payload = when (triggeredByUser) {
            true -> byteArrayOf(reasonByUser)
            else -> byteArrayOf(reasonNone)
        }
    )

    val isTriggeredByUser = SenaCommandKt.queryMask(payload?.getOrNull(0) ?: 0, reasonByUser)
}
