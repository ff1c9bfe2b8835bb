/*
 * Stand-in for ExoPlayer's extension-okhttp OkHttpDataSource, which no registry here serves: an HTTP
 * DataSource over an OkHttp Call.Factory, with the members the code calls (Factory, setUserAgent,
 * setTransferListener), so requests keep going through the caller's OkHttp interceptors.
 */
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import okhttp3.Call
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.InputStream

class OkHttpDataSource private constructor(
    private val callFactory: Call.Factory,
    private val userAgent: String?
) : BaseDataSource(true) {

    class Factory(private val callFactory: Call.Factory) : DataSource.Factory {
        private var userAgent: String? = null
        private var transferListener: TransferListener? = null

        fun setUserAgent(userAgent: String?) = apply { this.userAgent = userAgent }

        fun setTransferListener(transferListener: TransferListener?) = apply { this.transferListener = transferListener }

        override fun createDataSource(): OkHttpDataSource =
            OkHttpDataSource(callFactory, userAgent).also { source -> transferListener?.let { source.addTransferListener(it) } }
    }

    private var response: Response? = null
    private var stream: InputStream? = null
    private var bytesRemaining = C.LENGTH_UNSET.toLong()

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        // No Accept-Encoding: identity header is set here, unlike ExoPlayer's OkHttpDataSource,
        // which sends it unless the data spec sets FLAG_ALLOW_GZIP.
        val request = Request.Builder().url(dataSpec.uri.toString()).apply {
            userAgent?.let { header("User-Agent", it) }
            dataSpec.httpRequestHeaders.forEach { (name, value) -> header(name, value) }
            if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
                val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) "" else (dataSpec.position + dataSpec.length - 1).toString()
                header("Range", "bytes=${dataSpec.position}-$end")
            }
            // A POST with no body goes out as a GET here, unlike ExoPlayer's OkHttpDataSource,
            // which sends an empty request body.
            dataSpec.httpBody?.let { method(dataSpec.httpMethodString, it.toRequestBody()) }
        }.build()
        val answer = callFactory.newCall(request).execute()
        if (!answer.isSuccessful) {
            answer.close()
            // The exception carries an empty body here, unlike ExoPlayer's OkHttpDataSource, which
            // reads the failed response's body into it.
            throw HttpDataSource.InvalidResponseCodeException(
                answer.code, answer.message, null, answer.headers.toMultimap(), dataSpec, ByteArray(0)
            )
        }
        response = answer
        val body = answer.body!!
        stream = body.byteStream().apply {
            // A server that ignores Range sends the whole resource: skip to the asked position.
            var skip = if (answer.code == 200) dataSpec.position else 0L
            while (skip > 0) skip -= skip(skip).takeIf { it > 0 } ?: throw java.io.EOFException()
        }
        bytesRemaining = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            body.contentLength() == -1L -> C.LENGTH_UNSET.toLong()
            answer.code == 200 -> body.contentLength() - dataSpec.position
            else -> body.contentLength()
        }
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesRemaining).toInt()
        val read = stream!!.read(buffer, offset, toRead)
        if (read == -1) return C.RESULT_END_OF_INPUT
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = response?.request?.url?.toString()?.let(Uri::parse)

    override fun close() {
        if (response != null) {
            response?.close()
            response = null
            stream = null
            transferEnded()
        }
    }
}
