/*
 * Taps the PCM passing through the ExoPlayer audio chain. Each input chunk is copied to the output
 * either unchanged or as zeros of equal length. When routing is on, the same bytes are also
 * resampled to 16 kHz, cut into 240-byte frames, encoded with CypressSBC and handed to the
 * AudioConsumer. configure must run first, because it stores the format, initializes the
 * resampler, opens the codec and allocates the leftover buffer; reset closes them again.
 * resampleBuffer carries partial frames between calls.
 */
package com.kakao.i.accessory.minilink.internal

import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.AudioProcessor.AudioFormat
import com.kakao.i.accessory.minilink.internal.codecs.CypressSBC
import com.kakao.i.accessory.minilink.internal.codecs.Resampler
import com.kakao.i.accessory.minilink.internal.codecs.toShortArray
import timber.log.Timber
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class BleAudioProcessor(private val consumer: AudioConsumer) : AudioProcessor {

    companion object {
        private val logger get() = Timber.tag("BleAudioProcessor")

        private const val OUTPUT_SAMPLE_RATE = 16000 // 16 kHz
        private const val RESAMPLE_BUFF_SIZE = 1048576 // 1 MB
        private const val SILENCE: Byte = 0x00
        private val EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }

    /**
     * When true, the output is silenced and the input is also resampled and encoded for the
     * consumer.
     */
    var isRoutable: Boolean = false
    /**
     * When false, the output is silenced without routing, so either flag alone mutes playback.
     */
    var isPlayable: Boolean = true

    // -1 means not configured
    private var sampleRate = -1
    private var channelCount = -1
    private var encoding = -1
    /**
     * Holds the latest chunk until getOutput takes it; EMPTY_BUFFER means nothing is pending, and
     * isEnded compares against it by identity.
     */
    private var outputBuffer: ByteBuffer = EMPTY_BUFFER
    private var resampleBuffer: ByteBuffer = EMPTY_BUFFER

    private var inputEnded = false
    /**
     * Byte totals over all queued and routed input; reset only logs them, so they keep growing
     * across resets.
     */
    private var processedSize = 0L
    private var routedSize = 0L

    private val resampler = Resampler()
    private val codec = CypressSBC()
    private val lock = Object()
    private var ignoreSilences = true

    /**
     * Prepends the saved tail to the new bytes and encodes every whole frame: 20 saved bytes plus
     * 500 new ones make 520, so two frames are consumed and 40 bytes are saved.
     */
    private fun encode(bytes: ByteArray, size: Int) {
        val buff = resampleBuffer

        // prepend the bytes left over from the previous call
        val remaining = buff.remaining()
        val input: ByteArray
        if (remaining > 0) {
            input = ByteArray(remaining + size)
            buff.get(input, 0, remaining)
            // Clear then flip leaves the limit at zero, so the tail just read counts as empty
            // unless a new tail is saved below.
            buff.clear()
            buff.flip()
            System.arraycopy(bytes, 0, input, remaining, size)
        } else {
            input = ByteArray(size)
            System.arraycopy(bytes, 0, input, 0, size)
        }

        var inputLength = input.size
        var inputPosition = 0
        val frame = ByteArray(240)
        val output = ByteArray(57)

        // encode whole 240-byte frames only
        while (inputLength >= 240) {
            System.arraycopy(input, inputPosition, frame, 0, 240)
            val encodedSize = codec.encode(frame.toShortArray(240), 0, output, 240)
            // The output array is reused for every frame, so encodedSize tells the consumer how
            // many of its bytes count.
            consumer.consume(output, encodedSize)
            inputPosition += 240
            inputLength -= 240
        }

        // keep the incomplete tail for the next call
        if (inputLength > 0) {
            buff.clear()
            buff.put(input, inputPosition, inputLength)
            buff.flip()
        }
    }

    /**
     * Resamples the chunk from the configured rate using channelCount and encodes the resampled
     * length while holding lock, so encode calls never interleave on resampleBuffer.
     */
    private fun resample(buffer: ByteBuffer) {
        val buff = buffer
        val bytes = ByteArray(buff.remaining())
        buff.get(bytes)
        buff.flip()

        synchronized(lock) {
            val resampled = ByteArray(bytes.size)
            encode(resampled, resampler.resampling(bytes, bytes.size, channelCount, resampled))
        }
    }

    /**
     * Returns the input format unchanged, so playback keeps that format and only the routed copy
     * is converted; the new resampleBuffer drops any tail from an earlier configuration.
     */
    override fun configure(inputAudioFormat: AudioFormat): AudioFormat {
        sampleRate = inputAudioFormat.sampleRate
        channelCount = inputAudioFormat.channelCount
        encoding = inputAudioFormat.encoding

        resampler.init(sampleRate, OUTPUT_SAMPLE_RATE)
        codec.open()

        resampleBuffer = ByteBuffer.allocateDirect(RESAMPLE_BUFF_SIZE).order(ByteOrder.nativeOrder())
        // Flipping the fresh buffer sets its limit to zero, so the first encode finds no leftover.
        resampleBuffer.flip()

        logger.d("configure (sampleRate: $sampleRate, channelCount: $channelCount, encoding: $encoding)")
        return inputAudioFormat
    }

    override fun isActive(): Boolean {
        return sampleRate != -1
            && channelCount != -1
            && encoding != -1
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val position = inputBuffer.position()
        val remaining = inputBuffer.remaining()

        if (remaining == 0) {
            return
        }

        // Reuses the output buffer when it is large enough, else allocates one sized to this
        // chunk.
        val buffer = if (outputBuffer.capacity() < remaining) {
            ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else {
            outputBuffer.clear()
            outputBuffer
        }

        // This consumes inputBuffer, which is why its position was saved above.
        buffer.put(inputBuffer)
        buffer.flip()
        outputBuffer = buffer

        // replace the played output with silence
        if (isRoutable || !isPlayable) {
            // After the flip, position is 0 and limit is remaining, so this overwrites the copy
            // with zeros and the next flip restores the same length.
            buffer.put(ByteArray(remaining))
            outputBuffer.flip()
        }

        processedSize += remaining

        if (isRoutable) {
            // Rewinds the input so the same bytes can be copied a second time for routing.
            inputBuffer.position(position)

            val quality = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())

            quality.put(inputBuffer)
            quality.flip()
            resample(quality)
            routedSize += remaining
        }
    }

    override fun queueEndOfStream() {
        inputEnded = true
        logger.d("queueEndOfStream")
    }

    override fun getOutput(): ByteBuffer {
        val buffer = outputBuffer
        outputBuffer = EMPTY_BUFFER
        return buffer
    }

    override fun isEnded(): Boolean {
        // True only once end of stream was queued and getOutput has taken the last chunk.
        return inputEnded && outputBuffer == EMPTY_BUFFER
    }

    override fun flush() {
        outputBuffer = EMPTY_BUFFER
        inputEnded = false
        logger.d("flushed")
    }

    override fun reset() {
        flush()

        // Close failures are swallowed so that the format markers below are still cleared.
        runCatching {
            resampler.close()
        }
        runCatching {
            codec.close()
        }

        sampleRate = -1
        channelCount = -1
        encoding = -1
        ignoreSilences = true

        logger.d("reset")
        logPacketLoss("BleAudioProcessor", "processed: $processedSize, routed: $routedSize")
    }

}
