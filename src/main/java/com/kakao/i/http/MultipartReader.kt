/*
 * Reads a multipart response body one part at a time on top of MultipartStream, after the
 * constructor rejects any non-multipart Content-Type. Each part is read by calling hasNext, then
 * nextHeader, then nextStringPart or readToFile. Until hasNext first runs, the stream is null, so
 * headers come back empty, string parts come back empty, and readToFile returns -1.
 */
package com.kakao.i.http

import com.kakao.i.master.FileStreamDataSource
import okhttp3.Headers
import okhttp3.ResponseBody
import org.apache.commons.fileupload.FileItemFactory
import org.apache.commons.fileupload.FileUploadBase
import org.apache.commons.fileupload.MultipartStream
import java.io.ByteArrayOutputStream
import java.io.IOException

class MultipartReader @Throws(IOException::class) constructor(private val body: ResponseBody) {
    private var stream: MultipartStream? = null

    init {
        checkMultipart(body)
    }

    /**
     * The first call builds the stream from the Content-Type boundary and skips the preamble,
     * while later calls read the boundary after the previous part. Both return false at the
     * closing boundary.
     */
    @Throws(IOException::class)
    fun hasNext(): Boolean = stream.let {
        if (it == null) {
            val boundary = BoundaryHelper.getBoundary(body.contentType().toString())
                    ?: byteArrayOf()
            MultipartStream(body.byteStream(), boundary, STREAM_BUFFER_SIZE, null)
                    .also { stream = it }
                    .skipPreamble()
        } else {
            it.readBoundary()
        }
    }

    fun nextHeader(): Headers = parseHeaders(stream?.readHeaders())

    @Throws(IOException::class)
    fun nextStringPart(): String = ByteArrayOutputStream()
        .also { stream?.readBodyData(it) }
        .run { toString("UTF-8") }

    @Throws(IOException::class)
    fun readToFile(contentId: String): Int = stream?.run {
        FileStreamDataSource.putCache(this, contentId)
    } ?: -1

    // Only used to extract the boundary from a Content-Type value
    private object BoundaryHelper : FileUploadBase() {
        public override fun getBoundary(contentType: String?): ByteArray? = super.getBoundary(contentType)

        override fun getFileItemFactory(): FileItemFactory = TODO()

        override fun setFileItemFactory(factory: FileItemFactory?): Nothing = TODO()
    }

    companion object {
        private const val STREAM_BUFFER_SIZE = 512

        @Throws(IOException::class)
        private fun checkMultipart(body: ResponseBody) {
            val contentType = body.contentType()
            // A missing Content-Type fails too, since null never equals "multipart";
            // "multipart/mixed" passes and "application/json" throws.
            if (contentType?.type != "multipart")
                throw IOException("Content-Type is not matched with 'multipart/*'")
        }

        private fun parseHeaders(headers: String?): Headers = Headers.Builder().apply {
            // Splits the raw header block on CRLF or LF and drops the trailing blank lines, then
            // adds each remaining "Name: value" line as one header.
            headers?.split("\\r?\\n".toPattern())
                ?.dropLastWhile { it.isEmpty() }
                ?.forEach {
                    add(it)
                }
        }.build()
    }
}
