/*
 * Defines the wire format of accessory commands: a code byte, a sequence byte, an optional 4-byte
 * token and an optional payload. parse turns received bytes into a subclass chosen by the code,
 * and serialize writes the same layout back out. Sequences that are not supplied come from a
 * counter shared by all instances.
 */
package com.kakao.i.accessory.sena

import com.kakao.i.util.contentToHexString
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

sealed class SenaCommand(
    val code: Code,
    sequence: Byte? = null,
    val token: Int? = null,
    val payload: ByteArray? = null
) {
    /**
     * rawCode is the wire byte, and isTokenSupported decides whether parse reads a token after the
     * sequence.
     */
    enum class Code(
        internal val rawCode: Byte,
        internal val isTokenSupported: Boolean,
    ) {
        WakeUp(3, false),
        Event(4, true),
        EventWithoutResult(5, true),
        StopReconnecting(6, false),
        Capability(7, false),

        InstructionSuccess(15, true),
        InstructionFailure(14, true),

        ReadyToOperate(19, false),
        Instruction(20, true),
        InstructionWithoutResult(21, true),

        VoiceRecordingStarted(22, false),
        VoiceRecordingStopped(23, false),
        AudioStart(24, false),
        AudioStop(25, false),

        EventSuccess(31, true),
        EventFailure(30, true),
    }

    companion object {
        /**
         * Shared by every instance created without an explicit sequence, so concurrent creations
         * get successive values.
         */
        private val autoIncrementalSequence = AtomicInteger(0)

        fun newCommand(
            code: Code,
            sequence: Byte? = null,
            token: Int? = null,
            payload: ByteArray? = null
        ): GeneralSenaCommand = GeneralSenaCommand(code, sequence, token, payload)

        fun newInstruction(
            token: Int? = null,
            payload: ByteArray? = null
        ): GeneralSenaCommand = GeneralSenaCommand(Code.Instruction, token = token, payload = payload)

        fun parse(array: ByteArray): SenaCommand? {
            val rawCode = array.getOrNull(0) ?: return null
            val code = Code.values().firstOrNull { it.rawCode == rawCode }
            // A one-byte input yields sequence 0 rather than drawing from the counter.
            val sequence = when (1 < array.size) {
                true -> array[1]
                else -> 0
            }
            // A 4-byte token follows the sequence byte only for codes that support it
            val token = array.takeIf { true == code?.isTokenSupported && 6 <= array.size }?.let {
                // ByteBuffer reads big-endian, so bytes 00 00 01 02 give token 258.
                ByteBuffer.wrap(array, 2, 4).int
            }
            val payload = let {
                // Example: [20, 5, 0, 0, 0, 1, -86] is an Instruction with sequence 5, token 1 and
                // payload [-86]; with no bytes past the offset, the payload is null.
                val offset = when (token) {
                    is Int -> 6
                    else -> 2
                }
                when (array.size) {
                    in (offset + 1)..Int.MAX_VALUE -> array.sliceArray(offset until array.size)
                    else -> null
                }
            }
            // An unknown code byte makes the whole parse return null.
            return when (code) {
                null -> null
                Code.WakeUp -> WakeUpSenaCommand(sequence, payload)
                Code.ReadyToOperate -> ReadyToOperateSenaCommand(sequence, payload)
                Code.StopReconnecting -> StopReconnectingSenaCommand(sequence, payload)
                Code.Capability -> CapabilitySenaCommand(sequence, payload)
                else -> newCommand(code, sequence, token, payload)
            }
        }
    }

    /**
     * For example, the 130th counter value gives 130 rem 128 = 2.
     */
    private val sequence = sequence ?: autoIncrementalSequence.incrementAndGet().rem(128).toByte()

    fun serialize(): ByteArray {
        val list = mutableListOf(
            code.rawCode,
            sequence
        )
        token?.also {
            // Big-endian, matching what parse reads; written whenever a token is present.
            list += ByteBuffer.allocate(Int.SIZE_BYTES).putInt(it).array().toList()
        }
        payload?.also {
            list += it.toList()
        }
        return list.toByteArray()
    }

    override fun toString(): String {
        return "command(" +
                "code=<" + code.name + ", " + code.rawCode.toInt().toString(16) + ">" +
                ", sequence=" + sequence.toInt() +
                ", token=" + token?.toString(16) +
                " payload=" + payload?.contentToHexString() +
                ")"
    }
}
