package com.kakao.i.connect.main

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.firebase.MessagingService
import com.kakao.i.connect.main.dictation.service.DictationRequestWorker
import com.kakao.i.connect.main.dictation.service.DictationUploadService
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import com.kakao.i.connect.main.dictation.ui.DictationMainActivity
import com.kakao.i.connect.main.dictation.ui.DictationResultActivity
import com.kakao.i.connect.main.dictation.ui.DictationResultTextView
import android.net.Uri
import arrow.core.Either
import com.kakao.i.connect.main.dictation.DictationPrepError.UploadPrepError
import com.kakao.i.connect.main.dictation.data.DictationManager
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowStatFs

/** J5: an audio file uploaded from the dictation screen comes back, by push, as text on its result screen. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class DictationJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun resetServers() = StartHarness.reset()

    /** A recording in another folder, offered by a content uri as a file picker returns it. */
    private fun recording(name: String, seconds: Int, folder: String = "picked"): Pair<File, Uri> {
        val pcm = 16000 * 2 * seconds
        return picked("$folder/$name", ByteBuffer.allocate(44 + pcm).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + pcm); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(16000); putInt(32000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(pcm)
        }.array())
    }

    private fun picked(path: String, bytes: ByteArray): Pair<File, Uri> {
        val file = File(app.filesDir, path).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        return file to FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file)
    }

    /** The dictation notes' keeper (one per process: it may hold an earlier test's Application). */
    private val dictations get() = DictationManager.getInstance(app)

    /** The phone's free space where the app keeps its files (a device has some; Robolectric reports none). */
    private fun freeStorage(bytes: Long) = (bytes / 4096).toInt().let { blocks ->
        ShadowStatFs.registerStats(dictations.context.filesDir, blocks, blocks, blocks)
    }

    /**
     * As on a device, the app's process bears its package name: WorkManager runs work only in that
     * process. Robolectric leaves the name null, and WorkManager (started once per test JVM, on the
     * first test's Application) may have asked already, so it is asked again.
     */
    private fun runWorkInThisProcess() {
        val workManager = WorkManagerImpl.getInstance(app)
        workManager.applicationContext.applicationInfo.processName = app.packageName
        val asked = GreedyScheduler::class.java.getDeclaredField("mInDefaultProcess").apply { isAccessible = true }
        workManager.schedulers.filterIsInstance<GreedyScheduler>().forEach { asked.set(it, null) }
    }

    /** The server's push that a dictation's analysis is done; the state the worker it starts ends in. */
    private fun pushAnalysisDone(dictationId: String): () -> WorkInfo.State {
        val works = { WorkManager.getInstance(app).getWorkInfosByTag(DictationRequestWorker::class.java.name).get() }
        val earlier = works().map { it.id }
        Robolectric.buildService(MessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("message", """{"title":"{dictation.$dictationId} 분석 완료","message":"받아쓰기가 끝났어요",""" +
                """"scheme_url":"heykakao://dictation"}""")
        }))
        return { awaitValue { works().singleOrNull { it.id !in earlier }?.state?.takeIf { it.isFinished } } }
    }

    @Test
    fun uploadedRecordingComesBackAsTextOnItsResultScreen() {
        StartHarness.signInLocalUser()
        freeStorage(1L shl 30)
        runWorkInThisProcess()
        val (file, uri) = recording("회의.wav", 2)

        // the user picks a file from the dictation screen's upload menu
        val main = StartHarness.launch(DictationMainActivity.newIntent(app))
        StartHarness.idle(300)
        shadowOf(main).clickMenuItem(R.id.menu_upload_dictation)
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))

        // the upload service the screen starts streams the file to the voice server
        val command = awaitValue { shadowOf(app).nextStartedService }
        assertEquals(DictationUploadService::class.java.name, command.component!!.className)
        val upload = Robolectric.buildService(DictationUploadService::class.java, command).create().startCommand(0, 1)
        val speech = SdkHost.awaitEvent("Recognizer.SpeechToText")
        val dictationId = speech["dialogRequestId"].asString
        assertEquals(file.length(), speech["audioBytes"].asLong)
        SdkHost.awaitEvent("Vendor.HeyKakao.Dictation.Uploaded")
        // done, the service stops itself (and the system ends it)
        awaitValue { shadowOf(upload.get()).isStoppedBySelf.takeIf { it } }
        upload.destroy()

        // the server's push that the analysis is done: a notification, and the worker fetches the result
        val work = pushAnalysisDone(dictationId)
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = awaitValue { shadowOf(manager).allNotifications.firstOrNull {
            it.group != null && it.flags and Notification.FLAG_GROUP_SUMMARY == 0 } }
        assertEquals("회의 분석 완료", shadowOf(notification).contentTitle.toString())
        assertEquals(WorkInfo.State.SUCCEEDED, work())

        // the notification opens the dictation list; the note opens its result
        val list = StartHarness.launch(shadowOf(notification.contentIntent).savedIntent)
        val rv = list.findViewById<RecyclerView>(R.id.dictationItemRv)
        val row = awaitValue { rv.findViewHolderForAdapterPosition(0)?.itemView }
        row.performClick()
        val resultIntent = shadowOf(list).nextStartedActivity
        assertEquals(DictationResultActivity::class.java.name, resultIntent.component!!.className)
        val result = StartHarness.launch(resultIntent)
        val text = result.findViewById<DictationResultTextView>(R.id.tvDictationContent)
        awaitValue { text.text.toString().takeIf { it.contains("${file.length()}바이트") } }
        assertTrue(result.findViewById<android.widget.TextView>(R.id.titleTv).text.contains("회의"))
    }

    private fun check(uri: Uri) = runBlocking { dictations.checkUploadFileAvailable(uri, UUID.randomUUID().toString()) }

    @Test
    fun uploadsAreCheckedBeforeAnythingIsSent() {
        StartHarness.signInLocalUser()
        freeStorage(1L shl 30)
        // a text file is no recording
        assertEquals(Either.Left(UploadPrepError.UnsupportedFileType), check(picked("picked/메모.txt", "회의 메모".toByteArray()).second))
        // a recording larger than the space left
        val (_, lecture) = recording("강의.wav", 2)
        freeStorage(4096)
        assertEquals(Either.Left(UploadPrepError.InsufficientStorage), check(lecture))
        freeStorage(1L shl 30)
        // a note of that title is there already
        assertTrue(check(lecture) is Either.Right)
        assertEquals(Either.Left(UploadPrepError.DuplicateTitle), check(recording("강의.wav", 1, folder = "other").second))
    }

    @Test
    fun resultTheServerNoLongerHasMarksTheNoteExpired() {
        StartHarness.signInLocalUser()
        freeStorage(1L shl 30)
        runWorkInThisProcess()
        // an uploaded note whose result the server no longer keeps
        val id = UUID.randomUUID().toString()
        runBlocking {
            assertTrue(dictations.checkUploadFileAvailable(recording("면담.wav", 1, folder = "old").second, id) is Either.Right)
            dictations.updateUploadProgress(id, 100)
        }

        assertEquals(WorkInfo.State.FAILED, pushAnalysisDone(id)())
        // the voice server is told, and the note offers to upload it again
        SdkHost.awaitEvent("Vendor.HeyKakao.Dictation.Failed").let { assertEquals(id, it["dialogRequestId"].asString) }
        assertTrue(runBlocking { dictations.getUploadSuggestion(id) })
    }
}
