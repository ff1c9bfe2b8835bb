/*
 * Keeps dictation records in a Room database, keeps their audio files in the app's files
 * directory, and encodes a live recording to AAC. For an upload, checkUploadFileAvailable queries
 * the content URI once and passes it through a chain of Either checks that stops at the first
 * Left. Only if every check passes does prepareUpload copy the file, insert an UPLOAD entity and
 * return an UploadFileInfo. A recording must call prepare first, because it opens the shared
 * stream fos; write and flush then use fos, and onSaveDictation finally marks the row finished.
 * Most database and file work is moved onto Dispatchers.IO.
 */
package com.kakao.i.connect.main.dictation.data

import android.content.Context
import android.database.Cursor
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.room.Room
import com.google.gson.Gson
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.connect.api.appserver.getConnectApi
import com.kakao.i.connect.main.dictation.DictationPrepError
import com.kakao.i.connect.main.dictation.data.database.Converters
import com.kakao.i.connect.main.dictation.data.database.DictationDatabase
import com.kakao.i.connect.main.dictation.data.database.DictationEntity
import com.kakao.i.connect.main.dictation.data.database.DictationType
import com.kakao.i.connect.main.dictation.data.database.MIGRATION_11_12
import com.kakao.i.connect.main.dictation.data.database.MIGRATION_12_13
import com.kakao.i.connect.main.dictation.data.database.MIGRATION_13_14
import com.kakao.i.connect.main.dictation.data.database.MIGRATION_14_15
import com.kakao.i.connect.main.dictation.data.database.MIGRATION_15_16
import com.kakao.i.connect.main.dictation.data.database.MIGRATION_16_17
import com.kakao.i.connect.main.dictation.data.database.MIGRATION_17_18
import com.kakao.i.connect.main.dictation.service.DictationUploadService
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.connect.util.encoder.AacEncoder
import com.kakao.i.connect.util.millisToReadableTime
import com.kakao.i.message.InformAnalyzedBody.Keyword
import com.kakao.i.message.InformAnalyzedBody.Result
import com.kakao.i.util.ThreadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import java.io.File
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

class DictationDataSource(context: Context) {
    private val appContext: Context = context.applicationContext
    private val aacEncoder = AacEncoder()
    /**
     * Single-threaded dispatcher shared by write and flush, so aacEncoder and fos are only ever
     * touched from one thread at a time.
     */
    private val feedingThread = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("DictationDataSource-Feeding")).asCoroutineDispatcher()
    /**
     * Assigned only by prepare; calling write or flush before prepare throws
     * UninitializedPropertyAccessException, and flush closes the stream, so each new recording
     * needs its own prepare.
     */
    private lateinit var fos: OutputStream

    /**
     * Built on first use of dao; the migrations chain schema versions 11 through 18 step by step.
     */
    private val database by lazy {
        Room.databaseBuilder(appContext, DictationDatabase::class.java, "dictation.db")
            .addMigrations(
                MIGRATION_11_12,
                MIGRATION_12_13,
                MIGRATION_13_14,
                MIGRATION_14_15,
                MIGRATION_15_16,
                MIGRATION_16_17,
                MIGRATION_17_18
            )
            .build()
    }
    private val dao by lazy { database.dictationDao() }

    /**
     * Checks the title against all rows; the public overload further down also takes a
     * dictationId.
     */
    private suspend fun isTitleDuplicate(title: String) = withContext(Dispatchers.IO) {
        dao.isTitleDuplicate(title)
    }

    /**
     * Returns the display name when it has an extension; otherwise, for a document URI, it looks
     * up the MediaStore DATA path by id. For example, document id "audio:42" gives id "42", and
     * the path's last segment is returned only if it has an extension. Null means neither source
     * produced a name with an extension.
     */
    private fun getFileNameWithExtension(cursor: Cursor): String? {

        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val docIdIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)

        val fileName: String? = if (nameIndex >= 0) cursor.getString(nameIndex) else null
        // Stays null when the provider has no DISPLAY_NAME column, which forces the document-id
        // fallback below.
        val extension: String? = if (nameIndex >= 0) FilenameUtils.getExtension(fileName) else null

        return if (!extension.isNullOrBlank()) {
            fileName
        } else {
            when {
                docIdIndex >= 0 -> {
                    val docId = cursor.getString(docIdIndex)
                    // substringAfterLast returns the whole id when it contains no colon.
                    val id = docId.substringAfterLast(":")
                    val select = "_id = ?"
                    // MediaStore에 document id를 이용해 접근하고 fileName 알아낸다.
                    appContext.contentResolver.query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.MediaColumns.DATA),
                        select,
                        arrayOf(id),
                        null
                    )?.use {
                        if (it.moveToFirst()) {
                            val columnIndex = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                            if (columnIndex >= 0) {
                                // Keeps only the last path segment, for example
                                // ".../Music/voice.m4a" becomes "voice.m4a", and drops it when it
                                // has no extension.
                                it.getString(columnIndex)!!.substringAfterLast("/").takeIf { str -> !FilenameUtils.getExtension(str).isNullOrBlank() }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * Any failure while setting the source or reading the metadata is logged and yields 0; an
     * unparsable duration string also leaves 0. The retriever is released in every case.
     */
    internal suspend fun getDuration(uri: Uri): Long = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        try {
            var durationInMs = 0L
            try {
                retriever.setDataSource(appContext, uri)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull()
                    ?.let { durationInMs = it }
            } catch (e: Exception) {
                Timber.e(e)
            }
            durationInMs
        } finally {
            retriever.release()
        }
    }

    /**
     * First step of the upload chain: a null SIZE column gives UnknownFileError; otherwise the
     * same cursor is passed on.
     */
    private fun checkFileMetadata(cursor: Cursor) =
        if (cursor.isNull(cursor.getColumnIndex(OpenableColumns.SIZE))) {
            arrow.core.Either.Left(DictationPrepError.UploadPrepError.UnknownFileError)
        } else {
            arrow.core.Either.Right(cursor)
        }

    /**
     * The Right value is the file name, not the cursor, and checkTitleDuplication consumes it next
     * in the chain.
     */
    internal fun checkFileNameValidation(cursor: Cursor) = getFileNameWithExtension(cursor).let { name ->
        if (name == null || CommonUtils.containsIllegalChar(name) || CommonUtils.containsEmoji(name)) {
            arrow.core.Either.Left(DictationPrepError.UploadPrepError.InvalidFileName)
        } else {
            arrow.core.Either.Right(name)
        }
    }


    /**
     * Needs a non-blank extension; the file then passes if any one of these holds: the extension
     * is in the list, the MIME type maps to a listed extension, or the MIME type is one of the two
     * m4a types. So "song.MP3" with type audio/mpeg passes through its mapped extension "mp3".
     */
    internal fun checkFileType(cursor: Cursor, uri: Uri) = run {
        val fileExtensions = listOf("aac", "wav", "m4a", "mp3")
        val mimeTypes = listOf("audio/x-m4a", "audio/mp4")
        val name = FilenameUtils.getExtension(getFileNameWithExtension(cursor))
        val mimeType = appContext.contentResolver.getType(uri)
        val typeFromMime = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        if (name.isNullOrBlank() || name !in fileExtensions && typeFromMime !in fileExtensions && mimeType !in mimeTypes) {
            arrow.core.Either.Left(DictationPrepError.UploadPrepError.UnsupportedFileType)
        } else {
            arrow.core.Either.Right(cursor)
        }
    }

    /**
     * The comparison uses >, so a file exactly at the limit passes. For example, a 60 MB wav
     * passes under the 100 MB limit, while a 60 MB mp3 fails the 50 MB limit.
     */
    internal fun checkFileSize(cursor: Cursor) = run {
        val name = getFileNameWithExtension(cursor)
        // Relies on checkFileType, which runs before this in checkUploadFileAvailable and rejects
        // a null or blank FilenameUtils.getExtension result for the same cursor, so the !! holds there.
        val extension = FilenameUtils.getExtension(name)!!.lowercase(Locale.US)
        // 100 MB for wav files, 50 MB for the other formats
        val limitSize = if (extension == "wav") 104857600L else 52428800L
        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
        when {
            index >= 0 -> {
                if (cursor.getLong(index) > limitSize) {
                    arrow.core.Either.Left(DictationPrepError.UploadPrepError.FileSizeLimitExceeded)
                } else {
                    arrow.core.Either.Right(cursor)
                }
            }
            else -> arrow.core.Either.left(DictationPrepError.UnknownError)
        }
    }

    /**
     * Compares the file size with the free bytes on the volume holding filesDir, which is where
     * prepareUpload copies the file.
     */
    internal fun checkStorageFreeSpace(cursor: Cursor) = run {
        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
        when {
            index >= 0 -> {
                val fileSize = cursor.getLong(index)
                val dir = appContext.filesDir
                val stat = StatFs(dir.path)
                val statSpace = stat.availableBytes
                if (statSpace < fileSize) {
                    arrow.core.Either.Left(DictationPrepError.UploadPrepError.InsufficientStorage)
                } else {
                    arrow.core.Either.Right(cursor)
                }
            }
            else -> {
                arrow.core.Either.Left(DictationPrepError.UnknownError)
            }
        }
    }

    /**
     * Fails while DictationUploadService reports itself running, so a new upload is refused until
     * the current one ends.
     */
    fun checkUploadServiceRunning() =
        if (DictationUploadService.isRunning.get()) {
            arrow.core.Either.Left(DictationPrepError.UploadServiceRunning)
        } else {
            arrow.core.Either.Right(Unit)
        }

    /**
     * Uses the same FilenameUtils.getBaseName(fileName) that prepareUpload stores as the entity title, so the
     * duplicate check matches the title that would be saved.
     */
    internal suspend fun checkTitleDuplication(fileName: String?) = FilenameUtils.getBaseName(fileName)!!.let {
        // For example, "memo.m4a" is checked as the title "memo".
        if (isTitleDuplicate(it)) arrow.core.Either.Left(DictationPrepError.UploadPrepError.DuplicateTitle) else arrow.core.Either.Right(Unit)
    }

    /**
     * The limit is inclusive: once the count equals MAX_ITEM_COUNT, another item is refused.
     */
    internal suspend fun checkDictationCount() =
        if (getDictationCount() >= DictationManager.MAX_ITEM_COUNT) {
            arrow.core.Either.Left(DictationPrepError.UploadPrepError.MaxItemCountExceeded)
        } else {
            arrow.core.Either.Right(Unit)
        }

    internal suspend fun checkIncompleteUploadCount() =
        if (getIncompleteUploadCount() >= DictationManager.MAX_UPLOAD_ANALYSIS_COUNT) {
            arrow.core.Either.Left(DictationPrepError.UploadPrepError.MaxUploadAnalysisCountExceeded)
        } else {
            arrow.core.Either.Right(Unit)
        }

    private suspend fun getIncompleteUploadCount() = withContext(Dispatchers.IO) {
        dao.getIncompleteUploadCount()
    }

    /**
     * Asks the server whether dictation can run; UPLOAD maps to "DICTATION_BATCH" and every other
     * type maps to "DICTATION". An unavailable answer gives ServerThroughputError, and any
     * exception, such as a network failure, is logged and gives UnknownError.
     */
    suspend fun checkDictationAvailability(
        type: DictationType,
        fileFormat: String? = null,
        audioDurationMillis: Long? = null,
    ) =
        try {
            getConnectApi()
                .getDictationAvailability(
                    if (type == DictationType.UPLOAD) {
                        "DICTATION_BATCH"
                    } else {
                        "DICTATION"
                    },
                    fileFormat,
                    audioDurationMillis
                )
                .await()
                .let {
                    if (it.isAvailable)
                        arrow.core.Either.Right(Unit)
                    else
                        arrow.core.Either.Left(DictationPrepError.ServerThroughputError)
                }
        } catch (e: Exception) {
            Timber.e(e)
            arrow.core.Either.Left(DictationPrepError.UnknownError)
        }

    /**
     * Order matters. Metadata and type come before size, because checkFileSize's !! relies on the
     * extension check, and the cheap local checks run before the database and service checks. Only
     * the last step writes anything, by calling prepareUpload. A null cursor or an empty one gives
     * UnknownFileError.
     */
    suspend fun checkUploadFileAvailable(uri: Uri, dictationId: String) =
        withContext(Dispatchers.IO) {
            appContext.contentResolver.query(uri, null, null, null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) {
                    return@withContext arrow.core.Either.Left(DictationPrepError.UploadPrepError.UnknownFileError)
                }

                checkFileMetadata(cursor)
                    .flatMap { checkFileType(it, uri) }
                    .flatMap { checkFileSize(it) }
                    .flatMap { checkStorageFreeSpace(it) }
                    .flatMap { checkFileNameValidation(it) }
                    .flatMap { checkTitleDuplication(it) }
                    .flatMap { checkDictationCount() }
                    .flatMap { checkIncompleteUploadCount() }
                    .flatMap { checkUploadServiceRunning() }
                    .flatMap { arrow.core.Either.Right(prepareUpload(dictationId, uri)) }
            } ?: arrow.core.Either.Left(DictationPrepError.UploadPrepError.UnknownFileError)
        }

    /**
     * Queries the URI again for the name and size, copies the file into filesDir under that name,
     * inserts an UPLOAD entity already marked recordFinished, and returns the name, size, duration
     * and media format. Throws IllegalArgumentException when no name or size column can be found.
     */
    suspend fun prepareUpload(dictationId: String, uri: Uri) = withContext(Dispatchers.IO) {
        var fileName = ""
        var fileSize = 0L

        appContext.contentResolver.query(uri, null, null, null, null, null)?.use {
            if (it.moveToFirst()) {
                fileName = getFileNameWithExtension(it) ?: throw IllegalArgumentException("fileName is null")
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex < 0) {
                    throw IllegalArgumentException("fileSize is null")
                }
                fileSize = it.getLong(sizeIndex)
            }
        }

        val output = File(appContext.filesDir, fileName)
        // A file with the same name that is already present is reused rather than overwritten.
        if (!output.exists()) {
            appContext.contentResolver.openInputStream(uri)?.use { inputStream ->
                FileUtils.copyInputStreamToFile(inputStream, output)
            }
        }

        // Creation time uses the pattern year.month.day hour:minute:second in Locale.US, so digits
        // do not depend on the device locale.
        val now = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US).format(Date())
        // Measured from the local copy, not the source URI; on failure the stored duration comes
        // from 0.
        val durationMs = getDuration(output)

        DictationEntity(
            dictationId,
            FilenameUtils.getBaseName(fileName)!!,
            now,
            fileName,
            durationMs.millisToReadableTime(),
            type = DictationType.UPLOAD,
            recordFinished = true,
        ).let {
            dao.insert(it)
        }

        UploadFileInfo(
            fileName,
            fileSize,
            durationMs,
            getMediaFormat(uri)
        ).also {
            Timber.tag(TAG).d("uploadFileInfo: $it")
        }
    }

    /**
     * Reads the format of track 0 only; returns null when the descriptor cannot be opened or
     * extraction throws, and always releases the extractor.
     */
    private suspend fun getMediaFormat(uri: Uri): MediaFormat? = withContext(Dispatchers.IO) {
        val extractor = MediaExtractor()
        try {
            appContext.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                extractor.setDataSource(pfd.fileDescriptor)
                extractor.getTrackFormat(0)
            }
        } catch (e: Exception) {
            Timber.e(e)
            null
        } finally {
            extractor.release()
        }
    }

    /**
     * The file name is a random UUID, so a new recording never overwrites another file. The
     * managed title keeps the colons of the timestamp, while the display title replaces them with
     * dots. The duration starts as "00:00" until onSaveDictation measures it.
     */
    suspend fun prepare(dictationId: String) {
        withContext(Dispatchers.IO) {
            val fileName = UUID.randomUUID().toString()
            val managedTitle = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US).format(Date())
            val displayTitle = managedTitle.replace(':', '.')
            aacEncoder.onPrepare()
            // Opens the stream that write and flush share; it must be open before any audio
            // arrives.
            fos = appContext.openFileOutput(fileName, Context.MODE_PRIVATE)
            dao.insert(
                DictationEntity(
                    dictationId,
                    displayTitle,
                    managedTitle,
                    fileName,
                    "00:00",
                    type = DictationType.RECORD,
                )
            )
        }
    }

    /**
     * A zero-length file marks the row damaged and skips the duration read; recordFinished is set
     * either way. An unknown id updates nothing and returns null.
     */
    suspend fun onSaveDictation(dictationId: String) = withContext(Dispatchers.IO) {
        dao.selectEntity(dictationId)?.apply {
            val file = File(appContext.filesDir, fileName)
            damaged = file.length() == 0L
            if (!damaged) {
                duration = getDuration(file).millisToReadableTime()
            }
            recordFinished = true
        }?.also {
            dao.update(it)
        }
    }

    /**
     * Runs on the same single thread as write, so the encoder's final output goes after the writes
     * already run there, and then the stream is closed.
     */
    suspend fun flush() {
        withContext(feedingThread) {
            aacEncoder.onFlush(fos)
            fos.close()
        }
    }

    /**
     * The file name is read before the row is deleted, because after deletion it can no longer be
     * looked up; deleteFile = false removes only the row.
     */
    suspend fun deleteDictation(dictationId: String, deleteFile: Boolean = true) {
        withContext(Dispatchers.IO) {
            val fileName = getFileName(dictationId)
            if (deleteFile && !fileName.isNullOrEmpty()) {
                File(appContext.filesDir, fileName).delete()
            }
            dao.delete(dictationId)
        }
    }

    suspend fun doesIncompleteDictationExist() = withContext(Dispatchers.IO) {
        dao.doesIncompleteDictationExist()
    }

    suspend fun isDictationExist(dictationId: String) = withContext(Dispatchers.IO) {
        dao.isDictationExist(dictationId)
    }

    /**
     * Unlike most methods here, this runs on the caller's dispatcher without switching to
     * Dispatchers.IO.
     */
    suspend fun getIncompleteDictationIds(): List<String> = dao.selectIncompleteDictationIds()

    fun observeDictationItems() = dao.observeDictationItems()
    fun observeDictationResult(dictationId: String) = dao.observeDictationResult(dictationId)

    /**
     * Renames the file on disk to match the new title. The new name is the sanitized title plus
     * ".aac" whatever the old extension was; for example, a title "Meeting" with no illegal
     * characters becomes "Meeting.aac".
     */
    suspend fun updateDictationTitle(dictationId: String, newTitle: String) = withContext(Dispatchers.IO) {
        dao.selectEntity(dictationId)?.apply {
            displayTitle = newTitle
            val newFileName = "${CommonUtils.sanitizeIllegalChar(displayTitle, "_")}.aac"
            val oldFile = File(appContext.filesDir, fileName)
            val newFile = File(appContext.filesDir, newFileName)
            oldFile.renameTo(newFile)
            fileName = newFileName
        }?.also {
            dao.update(it)
        }
    }

    suspend fun setDictationExpired(dictationId: String) {
        withContext(Dispatchers.IO) {
            dao.setDictationExpired(dictationId)
        }
    }

    /**
     * Only the arguments that are not null overwrite fields; a null leaves that stored value as it
     * is.
     */
    suspend fun updateDictation(
        dictationId: String,
        analyzedElements: List<String>? = null,
        dictationKeywords: List<Keyword>? = null,
        analysisResult: List<Result>? = null,
        analysisStatus: String? = null
    ) = withContext(Dispatchers.IO) {
        dao.selectEntity(dictationId)?.apply {
            dictationKeywords?.let {
                keywords = it
            }
            analyzedElements?.let {
                analyzed = it
            }
            analysisResult?.let {
                result = it
            }
            analysisStatus?.let {
                this.analysisStatus = it
            }
        }?.also {
            dao.update(it)
        }
    }

    /**
     * Picks a free title by adding a counter. If "MM.dd HH.mm.ss" is taken, the first pass turns
     * it into "base (1)"; the next pass strips " (1)" and appends " (2)", and so on. It gives up
     * after MAX_ITEM_COUNT attempts and uses the last candidate even if that is still taken.
     */
    suspend fun setDefaultDictationTitle(dictationId: String) = withContext(Dispatchers.IO) {
        var title = SimpleDateFormat("MM.dd HH.mm.ss", Locale.US).format(Date())
        var index = 0
        while (isTitleDuplicate(title) && index < DictationManager.MAX_ITEM_COUNT) {
            title = title.removeSuffix(" ($index)") + " (${++index})"
        }
        updateDictationTitle(dictationId, title)
    }

    /**
     * Reads, changes and writes the whole entity on the caller's dispatcher.
     */
    suspend fun updateUploadProgress(dictationId: String, progress: Int) {
        dao.selectEntity(dictationId)?.let {
            it.uploadProgress = progress
            dao.update(it)
        }
    }

    /**
     * Encodes and appends one chunk to fos on feedingThread, so chunks are encoded one at a time
     * on that thread.
     */
    suspend fun write(audioData: ByteArray) {
        withContext(feedingThread) {
            aacEncoder.onWrite(fos, audioData)
        }
    }

    suspend fun updateRecentUpdate(dictationId: String, isRecentUpdate: Boolean) {
        withContext(Dispatchers.IO) {
            dao.updateRecentUpdate(dictationId, isRecentUpdate)
        }
    }

    suspend fun getFileName(dictationId: String) = withContext(Dispatchers.IO) {
        dao.selectFileName(dictationId)
    }

    /**
     * Keywords are stored as JSON text; a null column gives an empty array.
     */
    suspend fun getDictationKeywords(dictationId: String): Array<Keyword> = withContext(Dispatchers.IO) {
        dao.selectKeywords(dictationId)
            ?.let {
                Gson().fromJson(it, Array<Keyword>::class.java)!!
            }
            ?: emptyArray()
    }

    suspend fun getNotFinishedRecordIds() = withContext(Dispatchers.IO) {
        dao.getNotFinishedRecordIds()
    }

    suspend fun getAnalyzedElements(dictationId: String) = withContext(Dispatchers.IO) {
        // The stored JSON is turned into a list through the same Converters that Room uses.
        dao.getAnalyzedElements(dictationId).let { Converters().jsonToList(it) }
    }

    suspend fun getDictationType(dictationId: String): DictationType = withContext(Dispatchers.IO) {
        dao.getDictationType(dictationId)
    }

    suspend fun getDictationTitle(dictationId: String) = withContext(Dispatchers.IO) {
        dao.getDisplayTitle(dictationId)
    }

    suspend fun getDictationCount() = withContext(Dispatchers.IO) {
        dao.getDictationCount()
    }

    suspend fun getUploadSuggestion(dictationId: String) = withContext(Dispatchers.IO) {
        dao.getUploadSuggestion(dictationId)
    }

    suspend fun getExtraAnalysisUserFlag(dictationId: String) = withContext(Dispatchers.IO) {
        dao.getExtraAnalysisUserFlag(dictationId)
    }

    suspend fun isAnalysisComplete(dictationId: String) = withContext(Dispatchers.IO) {
        dao.isAnalysisComplete(dictationId)
    }

    suspend fun setUploadSuggestion(dictationId: String, suggest: Boolean) {
        withContext(Dispatchers.IO) {
            dao.setUploadSuggestion(dictationId, suggest)
        }
    }
    /**
     * Takes the dictation id as well as the title, unlike the private overload that checks the
     * title alone.
     */
    suspend fun isTitleDuplicate(dictationId: String, title: String) = withContext(Dispatchers.IO) {
        dao.isTitleDuplicate(dictationId, title)
    }

    suspend fun updateExtraAnalysisUserFlag(dictationId: String, check: Boolean) {
        withContext(Dispatchers.IO) {
            dao.updateExtraAnalysisUserFlag(dictationId, check)
        }
    }
    /**
     * Wraps the absolute path in a Uri and reuses the Uri overload, so failures here also give 0.
     */
    private suspend fun getDuration(file: File): Long = withContext(Dispatchers.IO) {
        val uri = Uri.parse(file.absolutePath)
        getDuration(uri)
    }

    companion object {
        private const val TAG = "DictationDataSource"
    }
}
