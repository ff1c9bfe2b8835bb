/*
 * Binds native codec open, encode, decode and close calls to the cypresssbc_jni library, which is
 * loaded once at class initialization.
 */
package com.kakao.i.accessory.minilink.internal.codecs

internal class CypressSBC: MSBCCodec() {

    companion object {
        init {
            loadLibrary("cypresssbc_jni")
        }
    }

    override external fun open(): Int
    override external fun enc(rawData: ShortArray, rawLength: Int, encodedOutput: ByteArray, encodedLength: Int): Int
    override external fun dec(encoded: ByteArray, decodedOutput: ByteArray, decodedLength: Int): Int
    override external fun close()

}
