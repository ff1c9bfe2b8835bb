/*
 * Binds only native open, decode and close to sbc_jni, so encode falls back to the base enc, which
 * returns 0.
 */
package com.kakao.i.accessory.minilink.internal.codecs

internal class GeneralSBC: MSBCCodec() {

    companion object {
        init {
            loadLibrary("sbc_jni")
        }
    }

    override external fun open(): Int
    override external fun dec(encoded: ByteArray, decodedOutput: ByteArray, decodedLength: Int): Int
    override external fun close()

}
