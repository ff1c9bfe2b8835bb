/*
 * Decodes incoming audio packets, each a one-byte sequence number followed by 57-byte codec
 * frames. Every frame is decoded through one GeneralSBC codec into PCM and handed to onNext, which
 * returns false to stop. The codec is opened at construction and is released by close().
 */
package com.kakao.i.accessory.minilink.internal

import com.kakao.i.accessory.minilink.internal.codecs.GeneralSBC
import com.kakao.i.accessory.minilink.internal.codecs.toByteArray

internal class AudioReceiver(
    private val onNext: (ByteArray) -> Boolean
) {

    private val codec = GeneralSBC().apply { open() }

    fun close() {
        codec.close()
    }

    fun process(chunk: ByteArray?) {
        if (chunk == null || chunk.isEmpty()) {
            MiniLinkManager.logger.e("received audio chunk is empty.")
            return
        }

        var offset = 1 // skip seq no
        val codecData = ByteArray(57)
        val pcmBuffer = ShortArray(120)

        // Example: a 172-byte chunk decodes frames at offsets 1, 58 and 115 and ends at 172. A
        // 100-byte chunk decodes one frame, then the 42 bytes left over are dropped.
        while (chunk.size > offset) {
            // check chunk sanity
            if (chunk.size - offset < codecData.size) {
                MiniLinkManager.logger.w("frame size is too short : ${chunk.size}")
                return
            }

            chunk.copyInto(codecData, 0, offset, offset + codecData.size)

            codec.decode(codecData, pcmBuffer, codecData.size)
            val byteArray = pcmBuffer.toByteArray()

            if (onNext(byteArray).not()) {
                MiniLinkManager.logger.e("cannot write to sink. stop sending (remaining : ${chunk.size - offset})")
                return
            }
            offset += codecData.size
        }
    }
}
