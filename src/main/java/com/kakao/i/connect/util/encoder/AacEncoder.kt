/*
 * Encodes raw audio chunks to AAC-LC with a platform MediaCodec and writes them to an OutputStream
 * as ADTS frames, each a 7-byte header followed by one encoded buffer. Callers run onPrepare once,
 * then onWrite for each chunk, then onFlush once, which sends end-of-stream, drains the codec to
 * its last buffer and releases it. Both paths share handleCodecInput, which waits briefly for a
 * free input buffer, and handleCodecOutput, which drains whatever output is ready without waiting.
 * Between calls the codec lives in mediaCodec, and prepared gates onWrite.
 */
package com.kakao.i.connect.util.encoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import timber.log.Timber
import java.io.IOException
import java.io.OutputStream

class AacEncoder {

    companion object {
        private const val MIME_TYPE = "audio/mp4a-latm"
        /**
         * CHANNEL_COUNT and SAMPLE_RATE_IN_HZ must agree with createAdtsHeader, which hard-codes
         * channel configuration 1 and looks the rate up in mpeg4SamplingFreqIdxMap with !!.
         */
        private const val CHANNEL_COUNT = 1
        private const val SAMPLE_RATE_IN_HZ = 16000
        /**
         * Passed as KEY_MAX_INPUT_SIZE; each onWrite chunk is put whole into one input buffer, so
         * chunks are expected to fit.
         */
        private const val BUFFER_SIZE = 3200
        /**
         * Sampling-frequency index table for the 4-bit ADTS field; 16000 Hz gives index 8.
         */
        private val mpeg4SamplingFreqIdxMap = hashMapOf(
                96000 to 0,
                88200 to 1,
                64000 to 2,
                48000 to 3,
                44100 to 4,
                32000 to 5,
                24000 to 6,
                22050 to 7,
                16000 to 8,
                12000 to 9,
                11025 to 10,
                8000 to 11,
                7350 to 12
        )
    }

    private var mediaCodec: MediaCodec? = null
    /**
     * True between onPrepare and onFlush; onWrite does nothing while it is false.
     */
    private var prepared = false

    /**
     * Throws a RuntimeException when no encoder can be found, created or configured, and in that
     * case prepared stays false.
     */
    fun onPrepare() {
        mediaCodec = createMediaCodec()
        prepared = true
        mediaCodec!!.start()
    }

    fun onWrite(os: OutputStream, audioData: ByteArray) {
        if (!prepared) {
            return
        }
        val bufferInfo = MediaCodec.BufferInfo()
        // dequeueInputBuffer waits up to 1 ms; if no buffer frees up, pending output is drained
        // and the chunk is queued once more. Output is drained after every call.
        if (!handleCodecInput(audioData, mediaCodec!!, true)) {
            handleCodecOutput(mediaCodec!!, bufferInfo, os)
            handleCodecInput(audioData, mediaCodec!!, true)
        }
        handleCodecOutput(mediaCodec!!, bufferInfo, os)
    }

    fun onFlush(os: OutputStream) {
        // Clearing prepared first makes later onWrite calls return early. Throws if called before
        // onPrepare or called twice. End-of-stream is queued once an input buffer frees up, and
        // output is drained until the codec marks its last buffer, so the tail reaches os.
        prepared = false
        val codec = mediaCodec!!
        val bufferInfo = MediaCodec.BufferInfo()
        while (!handleCodecInput(byteArrayOf(), codec, false)) {
            handleCodecOutput(codec, bufferInfo, os)
        }
        while ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            handleCodecOutput(codec, bufferInfo, os)
        }
        codec.stop()
        codec.release()
        mediaCodec = null
    }

    /**
     * Builds a 7-byte ADTS header with no CRC, and its 13-bit frame length counts the header too.
     * For size 100, packetLen is 107 and the bytes are FF F1 60 40 0D 7F FC: profile field 1 (AAC
     * LC), sampling index 8, channel config 1, length 107 split over bytes 3 to 5, and buffer
     * fullness all ones.
     */
    private fun createAdtsHeader(size: Int): ByteArray {
        val packetLen = size + 7
        val adtsPacket = ByteArray(7)
        val profile = 2
        val sampleRate = SAMPLE_RATE_IN_HZ
        val chanelCfg = 1

        adtsPacket[0] = 0xFF.toByte()
        adtsPacket[1] = 0xF1.toByte()
        adtsPacket[2] = ((((profile - 1) shl 6) + ((mpeg4SamplingFreqIdxMap[sampleRate]!!.toInt()) shl 2) + (chanelCfg shr 2)).toByte())
        adtsPacket[3] = (((chanelCfg and 3) shl 6) or ((packetLen shr 11) and 3)).toByte()
        adtsPacket[4] = ((packetLen and 0x7FF) shr 3).toByte()
        adtsPacket[5] = (((packetLen and 7) shl 5) + 0x1F).toByte()
        adtsPacket[6] = 0xFC.toByte()
        return adtsPacket
    }


    /**
     * Stores the codec in mediaCodec before configuring it, so a configure failure can release it.
     * The format is AAC-LC, 16 kHz mono, 128 kbps.
     */
    private fun createMediaCodec(): MediaCodec {
        val mediaCodecInfo = selectCodec() ?: throw RuntimeException("Codec is null")
        mediaCodec = try {
            Timber.d("mediaCodecInfo.name= ${mediaCodecInfo.name}")
            MediaCodec.createByCodecName(mediaCodecInfo.name)
        } catch (ex: IOException) {
            throw RuntimeException(ex)
        }
        val mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE_IN_HZ, CHANNEL_COUNT).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, BUFFER_SIZE)
            setInteger(MediaFormat.KEY_BIT_RATE, 128000)
            Timber.d("mediaFormat.mime= ${getString(MediaFormat.KEY_MIME)}")
        }
        try {
            mediaCodec!!.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        } catch (ex: IllegalStateException) {
            Timber.e("codec '" + mediaCodec?.name + "' failed configuration.")
            mediaCodec!!.release()
            throw RuntimeException(ex)
        }
        return mediaCodec!!
    }


    /**
     * Waits up to 1000 µs for an input buffer and returns true only if the bytes were queued. When
     * isData is false they are queued with the end-of-stream flag. Every buffer carries
     * presentation time 0.
     */
    private fun handleCodecInput(bytes: ByteArray, codec: MediaCodec, isData: Boolean = true): Boolean {
        val dstBufferId = codec.dequeueInputBuffer(1000L)
        if (dstBufferId >= 0) {
            codec.getInputBuffer(dstBufferId)?.let {
                it.put(bytes)
                codec.queueInputBuffer(dstBufferId, 0, bytes.size, 0, if (isData) 0 else MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                return true
            }
        }
        return false
    }


    /**
     * Drains every ready output buffer without waiting and returns the number of bytes written,
     * headers included. bufferInfo belongs to the caller, so after return it still holds the flags
     * of the last dequeued buffer, which onFlush checks for end-of-stream.
     */
    private fun handleCodecOutput(codec: MediaCodec, bufferInfo: MediaCodec.BufferInfo, os: OutputStream): Long {
        var encodedFrames = 0L
        var outputBufferIndex: Int
        do {
            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0L)
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break
            }
            // Other negative codes, such as an output-format change, skip this block, and the loop
            // then dequeues again.
            if (outputBufferIndex >= 0) {
                val outBuffer = codec.getOutputBuffer(outputBufferIndex)!!
                outBuffer.position(bufferInfo.offset)
                outBuffer.limit(bufferInfo.offset + bufferInfo.size)
                // Codec-config buffers are not written, because each ADTS header carries that
                // configuration, nor is an empty end-of-stream buffer.
                if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != MediaCodec.BUFFER_FLAG_CODEC_CONFIG && bufferInfo.size > 0) {
                    val adtsHeader = createAdtsHeader(bufferInfo.size)

                    os.write(adtsHeader)
                    encodedFrames += adtsHeader.size
                    val data = ByteArray(outBuffer.remaining())
                    outBuffer.get(data)
                    os.write(data)
                    encodedFrames += data.size
                }
                outBuffer.clear()
                codec.releaseOutputBuffer(outputBufferIndex, false)
            }
        } while (outputBufferIndex != -1)
        return encodedFrames
    }


    /**
     * Takes the first regular encoder that supports AAC and whose name starts with OMX.; first
     * throws NoSuchElementException when none matches.
     */
    private fun selectCodec(): MediaCodecInfo? {
        val numCodecs = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos;
        return numCodecs.first {
            it.isEncoder && it.supportedTypes.contains(MIME_TYPE) && it.name.startsWith("OMX.")
        }
    }

}
