/*
 * Packs 57-byte codec frames into sequence-numbered packets and writes them to the audio stream
 * characteristic. process() buffers each frame, and processNextChunk() drains the buffer in groups
 * of frameCount frames. Each packet starts with the low byte of a counter shared by all instances.
 * setMaxAudioPacketSequenceNo caps how far that counter may advance, and a null cap lifts the
 * limit. Locks are taken buffer first, then the counter.
 */
package com.kakao.i.accessory.minilink.internal

import java.util.concurrent.atomic.AtomicInteger

internal class AudioSender(
    private val miniLinkManager: MiniLinkManager,
    audioSize: Int,
    private val frameCount: Int = (audioSize - 1) / 57 // 57 byte codec data
) {

    companion object {
        private const val SEQ_NO_LENGTH = 1
        private var maxAudioPacketSerialNo: Int? = null
        private val nextAudioPacketSerialNo = AtomicInteger(0)

        private const val FRAME_COUNT_LINKSOM = 3
        private const val FRAME_DELAY_TIME_LINKSOM = 30L

        fun setMaxAudioPacketSequenceNo(seq: Byte?) {
            // The byte is widened as unsigned, so -1 becomes 255; a null byte clears the cap.
            seq?.toInt()?.and(0xFF)?.let {
                synchronized(nextAudioPacketSerialNo) {
                    val next = nextAudioPacketSerialNo.get() and 0x000000FF
                    // Above 0x3FFFFFFF the counter is folded back to its low byte, keeping the
                    // later addition of 0x100 within Int range.
                    if (nextAudioPacketSerialNo.get() > 0x3FFFFFFF) { // overflow protection
                        nextAudioPacketSerialNo.set(next)
                    }
                    // Replaces the counter's low byte with the peer's byte and adds 0x100 when
                    // that byte is behind. Example: counter 0x1F0 with byte 0x10 gives 0x110 +
                    // 0x100 = 0x210. Counter 5 with byte 8 gives 8, which allows packets 5 to 7.
                    val max = nextAudioPacketSerialNo.get() xor next or it
                    maxAudioPacketSerialNo = (max + if (next > it) 0x100 else 0)
                    MiniLinkManager.logger.v("[AudioSender] didSet Max AudioSeqNo. ${it} -> ${nextAudioPacketSerialNo}/${maxAudioPacketSerialNo ?: "-"}")
                }
            } ?: run {
                maxAudioPacketSerialNo = null
            }
        }

        @Suppress("unused")
        fun getNextAudioPacketSerialNo() : AtomicInteger = nextAudioPacketSerialNo


    }

    /**
     * Packet length is frameCount frames plus the sequence byte, e.g. 3 * 57 + 1 = 172.
     */
    private val bufferSize: Int = frameCount * 57 + SEQ_NO_LENGTH
    private val buffer = ArrayList<ByteArray>(frameCount)

    private fun getAvailableChunk(): ByteArray? {
        // Waits until one packet's worth of frames is buffered.
        if (buffer.size < frameCount) return null

        synchronized(nextAudioPacketSerialNo) {
            maxAudioPacketSerialNo?.let {
                // Once the counter reaches the cap, no packet is built and the frames stay
                // buffered until a later call after the cap is raised.
                if (it <= nextAudioPacketSerialNo.get()) return null
            }

            return ByteArray(bufferSize).apply {
                // audio packet sequence no is one byte
                this[0] = nextAudioPacketSerialNo.getAndIncrement().toByte()

                var offset = SEQ_NO_LENGTH
                for (i in 0 until frameCount) {
                    // The caller holds the buffer lock, which guards these removals.
                    val byteArray = buffer.removeAt(0)
                    byteArray.copyInto(this, offset, 0, byteArray.size)
                    offset += byteArray.size
                }

                MiniLinkManager.logger.v("[AudioSender] did Create chunk. ${this[0]}($size) -> ${nextAudioPacketSerialNo}/${maxAudioPacketSerialNo ?: "-"}")
            }
        }
    }

    private var sentSize = 0L

    /**
     * Returns the result of execute. onComplete adds the packet size to sentSize, which
     * getToLogString reports.
     */
    private fun sendAudioChunk(byteArray: ByteArray, isLastOfGroup: Boolean = false): Boolean {
        return miniLinkManager.execute(
            Write<MiniLinkManager.Notification>(
                MiniLinkManager.AUDIO_STREAM_SERVICE_UUID,
                MiniLinkManager.CHARACTERISTIC_TX_UUID,
                byteArray,
                onComplete = {
                    MiniLinkManager.logger.v("audio transferred successfully. sequence = ${byteArray[0]}")
                    sentSize += byteArray.size
                },
                onError = {
                    MiniLinkManager.logger.e("failed to send audio ${it.message}, sequence = ${byteArray[0]}")
                },
                writeType = 1,
                maxRetryCount = 2
            ).apply {
                // Only a packet flagged as last of its group gets the FRAME_DELAY_TIME_LINKSOM
                // delay.
                delayTime = if (isLastOfGroup) FRAME_DELAY_TIME_LINKSOM else 0L
            }
        )
    }

    internal fun getToLogString(): String =
        "$sentSize bytes, ${sentSize / bufferSize} packets (1 packet = $bufferSize)"

    /**
     * A null frame, or one of any size other than 57, is ignored and yields null. Accepted frames
     * are copied before buffering, so the caller may reuse its array.
     */
    fun process(chunk: ByteArray?, size: Int) = chunk?.takeIf { size == 57 }?.let { source ->
        ByteArray(size).let {
            source.copyInto(it, 0, 0, 0 + size)
            synchronized(buffer) { buffer.add(it) }
            processNextChunk()
            Unit
        }
    }

    fun processNextChunk() {
        synchronized(buffer) {
            var count = 0
            while (true) {
                MiniLinkManager.logger.d("processNextChunk() count = $count")
                // The flag is computed before the packet is built. With a cap set, the fourth
                // packet of one drain (count 3) is marked last of group.
                val isLastOfGroup = maxAudioPacketSerialNo != null && count == FRAME_COUNT_LINKSOM
                // The loop ends when fewer than frameCount frames remain or the cap is reached; a
                // failed send does not stop it.
                val chunk = getAvailableChunk() ?: break
                sendAudioChunk(chunk, isLastOfGroup)
                count++
            }
        }
    }
}
