package com.kakao.i.connect.main

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import arrow.core.Either
import com.google.firebase.messaging.RemoteMessage
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.firebase.MessagingService
import com.kakao.i.connect.main.dictation.DictationPrepError.UploadPrepError
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.data.DictationUploadTask
import com.kakao.i.connect.main.dictation.data.UploadFileInfo
import com.kakao.i.connect.main.dictation.data.observeUploadProgress
import com.kakao.i.connect.main.dictation.service.DictationRequestWorker
import com.kakao.i.connect.main.dictation.service.DictationService
import com.kakao.i.connect.main.dictation.service.DictationUploadService
import com.kakao.i.connect.main.dictation.ui.DictationAgentActivity
import com.kakao.i.connect.main.dictation.ui.DictationAgentBottomSheet
import com.kakao.i.connect.main.dictation.ui.DictationMainActivity
import com.kakao.i.connect.main.dictation.ui.DictationResultActivity
import com.kakao.i.extension._lastClickedTime
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okio.buffer
import okio.source
import org.junit.After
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
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowStatFs

/** J5: an audio file uploaded from the dictation screen comes back, by push, as text on its result screen. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class DictationJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetServers() {
        StartHarness.reset()
        // a process of its own, as on a phone: no dictation keeper left holding an earlier test's Application
        DictationManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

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

    /** The dictation notes' keeper (one per process). */
    private val dictations get() = DictationManager.getInstance(app)

    /** The phone's free space where the app keeps its files (a device has some; Robolectric reports none). */
    private fun freeStorage(bytes: Long) = (bytes / 4096).toInt().let { blocks ->
        ShadowStatFs.registerStats(dictations.context.filesDir, blocks, blocks, blocks)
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

    @After
    fun micOff() = ShadowAudioRecord.clearSource()

    /**
     * A phone's AAC encoder, which the app keeps recordings with (Robolectric lists no codecs): its
     * frames stand in for AAC ones, and its buffers take the input size the app configures.
     */
    private fun phoneHasAacEncoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.google.aac.encoder").setIsEncoder(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1)).build())
            .build())
        ShadowMediaCodec.addEncoder("OMX.google.aac.encoder", ShadowMediaCodec.CodecConfig(3200, 3200) { input, output -> output.put(input) })
    }

    /**
     * A person's tap: the app's buttons take no second tap within half a second of the last, by the
     * wall clock and by the screen's (the main looper's, which reopens their throttle).
     */
    private fun tap(view: View) {
        StartHarness.animate(500)
        StartHarness.awaitOnScreen { (System.currentTimeMillis() - _lastClickedTime > 500).takeIf { it } }
        view.performClick()
        StartHarness.idle()
    }

    private fun dictationEvents(id: String) = SdkHost.events().map { it.asJsonObject }
        .filter { it["dialogRequestId"]?.takeIf { !it.isJsonNull }?.asString == id }.map { it["type"].asString }

    @Test
    fun recordedNotesAreKeptUnderTheTitlesProposed() {
        StartHarness.signInLocalUser()
        freeStorage(1L shl 30)
        StartHarness.speak(voiceMs = Long.MAX_VALUE)
        phoneHasAacEncoder()
        val main = Robolectric.buildActivity(DictationMainActivity::class.java, DictationMainActivity.newIntent(app)).setup()

        // the user records two notes, one after the other
        val notes = List(2) { n ->
            // the recording service, as the system creates it and binds the recording screen to it
            val service = Robolectric.buildService(DictationService::class.java).create()
            val serviceIntent = Intent(app, DictationService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                ComponentName(app, DictationService::class.java), service.get().onBind(serviceIntent))
            // the user presses record on the dictation screen: the recording screen opens and starts the service
            tap(main.get().findViewById(R.id.dictationFab))
            val agentIntent = StartHarness.awaitOnScreen { shadowOf(main.get()).nextStartedActivity }
            assertEquals(DictationAgentActivity::class.java.name, agentIntent.component!!.className)
            val agent = Robolectric.buildActivity(DictationAgentActivity::class.java, agentIntent).setup()
            // the start command (Robolectric lists the screen's binding among started services too)
            val command = awaitValue { shadowOf(app).nextStartedService?.takeIf { it.hasExtra("KEY_DICTATION_ID") } }
            assertEquals(DictationService::class.java.name, command.component!!.className)
            service.get().onStartCommand(command, 0, 1)

            // the voice streams to the voice server; the user pauses, goes on, then ends and keeps the title proposed
            val id = awaitValue { SdkHost.eventsOf("Vendor.HeyKakao.Dictation.Started").getOrNull(n) }["dialogRequestId"].asString
            StartHarness.awaitOnScreen { dictations.recordTimeInMillis.takeIf { it >= 1000 } }
            val fab = agent.get().findViewById<View>(R.id.dictationFab)
            tap(fab)
            StartHarness.awaitOnScreen { dictationEvents(id).takeIf { "Vendor.HeyKakao.Dictation.Paused" in it } }
            // the button shows the pause once the agent has let the mic go (its state comes after the event)
            StartHarness.awaitOnScreen { fab.takeIf { !it.isSelected } }
            val paused = dictations.recordTimeInMillis
            tap(fab)
            StartHarness.awaitOnScreen { dictationEvents(id).takeIf { "Vendor.HeyKakao.Dictation.Resumed" in it } }
            StartHarness.awaitOnScreen { fab.takeIf { it.isSelected } }
            StartHarness.awaitOnScreen { dictations.recordTimeInMillis.takeIf { it >= paused + 500 } }
            tap(agent.get().findViewById(R.id.dictationExit))
            val sheet = StartHarness.awaitOnScreen {
                agent.get().supportFragmentManager.fragments.filterIsInstance<DictationAgentBottomSheet>().firstOrNull()?.dialog }
            val title = StartHarness.awaitOnScreen { sheet.findViewById<EditText>(R.id.titleEditText).text.toString().ifEmpty { null } }
            tap(sheet.findViewById(R.id.button))
            StartHarness.awaitOnScreen { agent.get().isFinishing.takeIf { it } }
            agent.pause().stop().destroy()
            // the app stops the service, and the system ends it
            awaitValue { shadowOf(app).nextStoppedService }
            service.destroy()
            id to title
        }

        // each note is in the list under its own title, its audio kept; the voice server heard it all
        assertEquals(2, notes.map { it.second }.distinct().size)
        for ((id, title) in notes) {
            StartHarness.awaitText(main.get(), title, part = true)
            assertEquals(title, runBlocking { dictations.getDictationTitle(id) })
            assertTrue(File(dictations.context.filesDir, runBlocking { dictations.getFileName(id) }!!).length() > 0)
            assertEquals(listOf("Started", "Paused", "Resumed", "Paused", "Finished").map { "Vendor.HeyKakao.Dictation.$it" },
                dictationEvents(id).filter { it.startsWith("Vendor.HeyKakao.Dictation.") })
            assertTrue(SdkHost.eventsOf("Recognizer.SpeechToText").filter { it["dialogRequestId"].asString == id }
                .sumOf { it["audioBytes"].asLong } > 16_000)
        }

        // its result: searching a word moves playback to where it was spoken (the second of four, a quarter in)
        val id = notes.first().first
        assertEquals(WorkInfo.State.SUCCEEDED, pushAnalysisDone(id)())
        val result = StartHarness.launch(DictationResultActivity.newIntent(app, id))
        StartHarness.awaitText(result, "받은 음성", part = true)
        shadowOf(result).clickMenuItem(R.id.menu_search)
        result.findViewById<EditText>(R.id.searchEditText).apply { setText("음성") }
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        StartHarness.idle()
        val spokenMs = SdkHost.eventsOf("Recognizer.SpeechToText").filter { it["dialogRequestId"].asString == id }
            .sumOf { it["audioBytes"].asLong } / 32.0
        assertEquals(spokenMs / 4, result.findViewById<SeekBar>(R.id.seekBar).progress.toDouble(), 1.0)
        main.pause().stop().destroy()
    }

    /** An upload's progress, as its service follows it: it ends, and its last value is the whole file. */
    @Test
    fun uploadProgressEndsAtTheWholeFile() {
        StartHarness.signInLocalUser()
        // 50 chunks: fewer progress values than the flow's buffer holds, so none is dropped
        val (file, _) = picked("picked/통화.wav", ByteArray(320 * 50))
        val answered = CompletableDeferred<Unit>()
        val task = DictationUploadTask(UUID.randomUUID().toString(), file.source().buffer(), UploadFileInfo(file.name, file.length()),
            {}, { answered.complete(Unit) })
        val progress = GlobalScope.async(Dispatchers.IO) { task.observeUploadProgress().toList() }
        // the service listens before the file is fed
        val listeners = DictationUploadTask::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(task) as List<*>
        awaitValue { listeners.takeIf { it.isNotEmpty() } }
        task.upload()
        runBlocking { withTimeout(10_000) { answered.await() } }
        assertEquals(100, runBlocking { withTimeout(10_000) { progress.await() } }.last())
    }

    @Test
    fun uploadedRecordingComesBackAsTextOnItsResultScreen() {
        StartHarness.signInLocalUser()
        freeStorage(1L shl 30)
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
        StartHarness.awaitText(result, "${file.length()}바이트", part = true)
        assertTrue(result.findViewById<android.widget.TextView>(R.id.titleTv).text.contains("회의"))
        // the kept recording plays: its length is shown, not that the file is damaged
        awaitValue { result.findViewById<android.widget.TextView>(R.id.totalTime).text.toString().takeIf { it == "00:02" } }
    }

    /** The result screen reads the recognized words as spoken: words the server sends without punctuation get none. */
    @Test
    fun resultScreenReadsTheWordsWithoutPunctuationAsSpoken() {
        StartHarness.signInLocalUser()
        freeStorage(1L shl 30)
        // the note the dictation screen makes for a picked file, and the upload service it starts
        val id = UUID.randomUUID().toString()
        val (file, uri) = recording("보고.wav", 1)
        assertTrue(runBlocking { dictations.checkUploadFileAvailable(uri, id) } is Either.Right)
        val upload = Robolectric.buildService(DictationUploadService::class.java, DictationUploadService.newIntent(app, uri, id))
            .create().startCommand(0, 1)
        SdkHost.awaitEvent("Vendor.HeyKakao.Dictation.Uploaded")
        awaitValue { shadowOf(upload.get()).isStoppedBySelf.takeIf { it } }
        upload.destroy()

        // the push that the analysis is done; its worker fetches the words, and the result screen shows them
        assertEquals(WorkInfo.State.SUCCEEDED, pushAnalysisDone(id)())
        val result = StartHarness.launch(DictationResultActivity.newIntent(app, id))
        val text = StartHarness.awaitText(result, "받은 음성 ${file.length()}바이트", part = true) as android.widget.TextView
        assertTrue(text.text.toString(), "null" !in text.text.toString())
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
