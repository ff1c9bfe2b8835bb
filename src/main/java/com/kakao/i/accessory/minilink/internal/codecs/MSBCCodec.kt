/*
 * Base for the native codec classes: each subclass loads its library through loadLibrary and
 * overrides enc or dec, while encode and decode adapt lengths and turn decoded bytes into 16-bit
 * samples.
 */
package com.kakao.i.accessory.minilink.internal.codecs

import timber.log.Timber

internal sealed class MSBCCodec {

    companion object {
        const val MIN_ENCODE_FRAME_SIZE = 60 * 4
        const val EXPECTED_ENCODED_FRAME_SIZE = 57

        @JvmStatic
        protected fun loadLibrary(libraryName: String) {
            // A load failure is only logged, not rethrown.
            runCatching {
                System.loadLibrary(libraryName)
            }.onFailure {
                Timber.tag("MiniLink").e(it, "failed to load external library named $libraryName")
            }
        }
    }

    protected open fun enc(rawData: ShortArray, rawLength: Int, encodedOutput: ByteArray, encodedLength: Int): Int = 0
    protected open fun dec(encoded: ByteArray, decodedOutput: ByteArray, decodedLength: Int): Int = 0
    abstract fun open(): Int
    abstract fun close()


    fun encode(rawData: ShortArray, rawLength: Int, encodedOutput: ByteArray, encodedLength: Int): Int {
        // Native enc receives half of encodedLength, e.g. 114 becomes 57.
        return enc(rawData, rawLength, encodedOutput, encodedLength / 2)
    }

    fun decode(encoded: ByteArray, decodedOutput: ShortArray, decodedLength: Int): Int {
        val output = ByteArray(decodedLength * 8)
        val length = dec(encoded, output, decodedLength)
        // length counts bytes, so decodedOutput must hold length/2 shorts, and the byte count, not
        // the sample count, is returned.
        output.toShortArray(length).copyInto(decodedOutput)
        return length
    }

}
