/*
 * Decodes the feature flags of a Capability command received from the accessory. parse hands over
 * the raw payload, and each boolean property reads one bit of its first byte once, at
 * construction. A null or empty payload is read as 0.
 */
package com.kakao.i.accessory.sena

class CapabilitySenaCommand internal constructor(
    sequence: Byte?,
    payload: ByteArray?
) : SenaCommand(
    code = SenaCommand.Code.Capability,
    sequence = sequence,
    payload = payload
) {
    companion object {
        /**
         * Masks for bits 7, 6 and 5 of the flag byte (0x80, 0x40, 0x20); 1 shl 7 is 128, which
         * toByte turns into -128.
         */
        private const val hfp: Byte = 1.shl(7).toByte()
        private const val voiceWakeUpDisabled: Byte =
            1.shl(6).toByte()
        private const val standaloneWakeUpSound: Byte =
            1.shl(5).toByte()
    }

    val isHfpSupported = SenaCommandKt.queryMask(payload?.getOrNull(0) ?: 0, hfp)
    val isVoiceWakeUpDisabled =
        SenaCommandKt.queryMask(payload?.getOrNull(0) ?: 0, voiceWakeUpDisabled)
    val isStandaloneWakeUpSound =
        SenaCommandKt.queryMask(payload?.getOrNull(0) ?: 0, standaloneWakeUpSound)

    override fun toString(): String {
        return super.toString() +
                ", isHfpSupported=" + isHfpSupported +
                ", isVoiceWakeUpDisabled=" + isVoiceWakeUpDisabled +
                ", isStandaloneWakeUpSound=" + isStandaloneWakeUpSound
    }
}
