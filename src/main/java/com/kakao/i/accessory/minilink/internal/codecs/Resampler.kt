/*
 * Keeps one opaque native resampler handle: init opens it, resampling passes it to native
 * resample, and close finishes it, so resampling yields data only after a successful init.
 */
package com.kakao.i.accessory.minilink.internal.codecs

import timber.log.Timber

/**
 * Wraps a native audio resampler.
 */
internal class Resampler {

    /**
     * Null before a successful init and after close.
     */
    private var nativeResampler: Any? = null

    companion object {
        init {
            runCatching {
                System.loadLibrary("resampler_jni")
            }.onFailure {
                Timber.tag("MiniLink").e("failed to load resampler library")
            }
        }
    }

    fun close() {
        // Repeated calls do nothing once the handle is null.
        nativeResampler?.let { finish(it) }
        nativeResampler = null
    }

    /**
     * Returns true only when native open yields a handle, and the old handle is finished only
     * after the new one opens.
     */
    fun init(input_sampling_rate: Int, output_sampling_rate: Int): Boolean {
        // Keeps the previous native instance when opening fails
        return open(input_sampling_rate, output_sampling_rate)?.also { nativeResampler?.let { old -> finish(old) }; nativeResampler = it } != null
    }

    fun resampling(rawBytes: ByteArray, inputLength: Int, outputLength: Int, output: ByteArray): Int {
        // Returns -1 when no handle is open.
        return nativeResampler?.let { resample(rawBytes, inputLength, outputLength, output, it) } ?: -1
    }

    private external fun open(input_sampling_rate: Int, output_sampling_rate: Int): Any?
    private external fun resample(
        i_data: ByteArray,
        i_size: Int,
        o_size: Int,
        o_data: ByteArray,
        resampler: Any,
    ): Int

    private external fun finish(resampler: Any)
}
