/*
 * Lets ExoPlayer play bodies of multipart parts by staging each body in a temporary file. putCache
 * copies a part's body into a new FilePipe, closes the pipe's write side and stores the pipe in a
 * shared LRU cache under its content id. An instance opened on a URI derives the same id from it
 * and reads that pipe's file, returning 0 while no data is ready and -1 only at the end of a fully
 * written file. Reaching that end, closing the data source, or evicting or replacing the cache
 * entry closes the read side, which deletes the file.
 */
package com.kakao.i.master

import android.net.Uri
import androidx.collection.LruCache
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.kakao.i.KakaoI
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import org.apache.commons.fileupload.MultipartStream
import timber.log.Timber
import org.apache.commons.io.FileUtils

internal class FileStreamDataSource : BaseDataSource(true) {

    companion object {
        val LOG: Timber.Tree get() = Timber.tag("FileStreamDataSource")
        /**
         * Holds at most 100 pipes; adding beyond that evicts the least recently used one. An
         * evicted or replaced pipe is closed, which deletes its file.
         */
        val cache = object : LruCache<String, FilePipe>(100) {
            override fun entryRemoved(evicted: Boolean, key: String, oldValue: FilePipe, newValue: FilePipe?) {
                oldValue.fileSource.takeIf { it.isOpen }?.close()
            }
        }

        /**
         * Returns the number of bytes copied. If contentId is already cached, the older pipe is
         * closed through entryRemoved and its file deleted.
         */
        fun putCache(stream: MultipartStream, contentId: String): Int {
            LOG.d("WRITE PIPE START : $contentId")

            return FilePipe().run {
                val totalWrite = flush(stream)
                cache.put(contentId, this)

                LOG.d("WRITE PIPE END ($totalWrite) $contentId")
                totalWrite
            }
        }

        class FilePipe {
            /**
             * Each pipe gets a fresh random name under the "audio" folder of the external cache
             * directory, so pipes do not share a file.
             */
            val contentFile = File(KakaoI.getContext().externalCacheDir, "audio").let { parent ->
                File(parent, UUID.randomUUID().toString()).also {
                    FileUtils.deleteQuietly(it)
                    try {
                        FileUtils.touch(it)
                    } catch (e: Exception) {
                        // a failed creation is ignored; opening the sink below creates the file
                    }
                }
            }
            val fileSink = FilePipeSink(contentFile.sink().buffer())
            val fileSource = FilePipeSource(contentFile.source().buffer().also {
                it.timeout().timeout(8, TimeUnit.SECONDS)
            })

            /**
             * The sink is flushed and closed after the copy so that readers see the file's full
             * length and the isClosed flag.
             */
            fun flush(stream: MultipartStream): Int = stream.readBodyData(fileSink.outputStream()).also {
                fileSink.flush()
                fileSink.close()
            }

            inner class FilePipeSink(private val sink: BufferedSink) : Sink by sink {
                var isClosed = false
                fun outputStream() = sink.outputStream()
                override fun close() {
                    isClosed = true
                    sink.close()
                }
            }

            inner class FilePipeSource(val source: BufferedSource) : Source by source {
                private var totalRead = 0L
                val isOpen get() = source.isOpen
                /**
                 * For a 1000-byte file whose sink is closed, reads raise totalRead to 1000, and
                 * the file's next -1 is passed on. While the sink is still open, a -1 becomes 0.
                 */
                fun read(sink: ByteArray, offset: Int, byteCount: Int): Int {
                    val end = source.read(sink, offset, byteCount).also {
                        totalRead += max(it, 0)
                    }
                    // the end is only reported once the whole written file has been read
                    return if (end < 0 && !(fileSink.isClosed && totalRead == contentFile.length()))
                        0
                    else
                        end
                }

                override fun close() {
                    source.close()
                    FileUtils.delete(contentFile)
                }
            }
        }
    }

    private lateinit var uri: Uri
    private var totalRead: Int = 0
    private lateinit var contentId: String

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        contentId = uri.schemeSpecificPart.removePrefix("cid:")

        LOG.d("OPEN $contentId")
        transferInitializing(dataSpec)
        transferStarted(dataSpec)
        // -1 is ExoPlayer's unset length, so the length is unknown and reading continues until
        // read returns -1.
        return -1
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // Without a cached pipe, read yields 0 bytes rather than the end of input.
        val source = cache[contentId]?.fileSource
        val sink = cache[contentId]?.fileSink
        val read = source?.let {
            if (!it.isOpen) {
                -1
            } else {
                it.read(buffer, offset, readLength)
                    .let { count ->
                        if (sink == null || !sink.isClosed) {
                            0
                        } else {
                            count
                        }
                    }
            }
        } ?: 0

        if (read < 0) {
            LOG.d("READ PIPE END ($totalRead) : $contentId")
            // Closing deletes the file. Later reads find the source closed and return -1.
            source?.close()
        } else {
            totalRead += read
        }

        return read
    }

    override fun getUri(): Uri? = uri
    override fun close() {
        LOG.d("CLOSE $contentId")
        // A pipe left unread to its end is closed here, which deletes its file.
        cache[contentId]?.fileSource?.takeIf { it.isOpen }?.close()
        transferEnded()
    }
}
