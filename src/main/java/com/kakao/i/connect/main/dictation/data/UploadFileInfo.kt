/*
 * Carries an audio file's name, size, duration and optional media format, and encodes the format
 * as a slash-separated descriptor for the upload request.
 */
package com.kakao.i.connect.main.dictation.data

import android.media.MediaFormat
import android.media.MediaFormat.KEY_CHANNEL_COUNT
import android.media.MediaFormat.KEY_MIME
import android.media.MediaFormat.KEY_SAMPLE_RATE

data class UploadFileInfo(
    val fileName: String = "",
    val fileSize: Long = 0L,
    val durationInMillis: Long = 0L,
    val mediaFormat: MediaFormat? = null,
) {

    val format: String get() {
        // Takes the MIME subtype with dashes turned into underscores, so "audio/x-wav" becomes
        // "x_wav". Any missing part becomes "_".
        val mimePart = mediaFormat?.getString(KEY_MIME)?.substringAfterLast('/')?.replace('-', '_') ?: "_"
        val bitPart = getIntegerSafely("bits-per-sample") ?: "_"
        val sampleRatePart = getIntegerSafely(KEY_SAMPLE_RATE) ?: "_"
        val channelCountPart = getIntegerSafely(KEY_CHANNEL_COUNT) ?: "_"
        // e.g. "flac/_/44100/2/_/_"
        return arrayOf(mimePart, bitPart, sampleRatePart, channelCountPart, "_", "_").joinToString("/")
    }

    /**
     * Returns null when there is no format or it lacks the key, which format then writes as "_".
     */
    private fun getIntegerSafely(name: String): Int? {
        return if (mediaFormat?.containsKey(name) == true) mediaFormat.getInteger(name) else null
    }
}
