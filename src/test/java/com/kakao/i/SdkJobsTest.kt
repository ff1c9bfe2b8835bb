package com.kakao.i

import android.Manifest
import android.content.Intent
import android.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.kakao.i.app.SdkSettingViewModel
import com.kakao.i.app.SdkSignInActivity
import com.kakao.i.master.FileStreamDataSource
import com.kakao.i.master.Player
import com.kakao.i.sdk.agent.template.ListViewHolder
import com.kakao.i.template.SchemeManager
import com.kakao.i.util.JsonUtils
import java.io.ByteArrayInputStream
import org.apache.commons.fileupload.MultipartStream
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kakao.i.SdkHost.await
import com.kakao.i.SdkHost.awaitEvent
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.SdkHost.control
import com.kakao.i.SdkHost.deliver
import com.kakao.i.SdkHost.eventsOf
import com.kakao.i.SdkHost.instruction
import com.kakao.i.connect.R
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.council.PhoneCallEventListener
import com.kakao.i.http.StreamBody
import com.kakao.i.kapi.KakaoIAuthenticator
import com.kakao.i.message.Events
import com.kakao.i.message.RenderBody
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel
import com.kakao.i.template.ui.BetterImageSpan
import com.squareup.picasso.PicassoProvider
import java.awt.image.BufferedImage
import java.io.File
import java.time.OffsetDateTime
import javax.imageio.ImageIO
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The SDK's jobs in a host app (J24): sign-in, a text request (J3), alarms (J12), phone calls (J11). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkJobsTest {
    /**
     * The Robolectric application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() = SdkHost.start()

    @After fun tearDown() = SdkHost.stop()

    /** Tokens through the SDK's own OAuth path, then KakaoI.checkAccount; the callback's verdict. */
    private fun signIn(aiid: String? = null): String {
        control("register", "user=1000001&name=Host")
        val auth = KakaoIAuthenticator.with("production")
        // Two steps: an in-house auth code, then tokens for that code. HostModule hands these
        // tokens to the SDK.
        SdkHost.tokens = await(auth.issueTokenByAuthCode(app, await(auth.requestAuthCodeInHouse(app, null))))
        KakaoI.getFavor().set("APP_USER_ID", 1000001L)
        // Set before checkAccount, so the check runs with that instance id.
        aiid?.let { KakaoI.setAIID(it) }
        return checkAccount()
    }

    private fun checkAccount(): String {
        var verdict: String? = null
        // Each callback sets a different verdict; onError keeps the exception text, so a failing
        // assertion shows it.
        KakaoI.checkAccount(object : KakaoI.OnCheckCallback {
            override fun onSuccess() { verdict = "success" }
            override fun onAgreementRequired(intentSupplier: KakaoI.IntentSupplier) { verdict = "agreement" }
            override fun onSignUpRequired(intentSupplier: KakaoI.IntentSupplier) { verdict = "signUp" }
            override fun onAuthorizeFailed() { verdict = "unauthorized" }
            override fun onError(e: Exception) { verdict = "error $e" }
        })
        // Waits up to ten seconds, idling the main looper, until a callback has run.
        return awaitValue { verdict }
    }

    @Test
    fun textRequestComesBackAsTemplateTheSdkHandles() {
        assertEquals("success", signIn())
        // After a successful check, the SDK holds an instance id with the aiid- prefix.
        assertTrue(KakaoI.getAIID().startsWith("aiid-"))
        var rendered: RenderBody? = null
        // Subscribed before the request is sent, so the rendered template is not missed.
        KakaoI.getTemplateManager().observeContentTemplate().subscribe { rendered = it }

        KakaoI.sendEvent(Events.FACTORY.newRecognizerText("내일 날씨 알려줘"))

        val answer = awaitValue { rendered }
        assertEquals("내일 날씨 알려줘", answer.data?.utterance)
        assertEquals("내일 날씨 알려줘", eventsOf("Recognizer.Text").single()["body"].asJsonObject["utterance"].asString)
        // the host draws it with the SDK's renderer into its screen, where a person reads the answer
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val frame = FrameLayout(host).also(host::setContentView)
        // The action provider does nothing, since only the drawn text is checked.
        KakaoI.getTemplateManager().render(frame, TemplateModel(answer, object : TemplateActionProvider {
            override val context = host
            override val schemeInterceptor = null
            override fun onButtonClicked(view: View) {}
            override fun closeView() {}
        }), true)
        // The screen echoes the utterance in a sentence quoting it.
        StartHarness.awaitText(host, "\"내일 날씨 알려줘\"(이)라고 말씀하셨어요.")
    }

    /** A template text with an icon and a plain text only: once the icon loads, the host's screen shows it beside the text. */
    @Test
    fun templateTextWithIconShowsItsPlainTextBesideTheIcon() {
        signIn()
        // the host's merged manifest brings Picasso's provider, which a device creates with the app
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        // An 8×8 transparent PNG in the cache dir, loaded through its file URI.
        val icon = File(app.cacheDir, "icon.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", this) }
        var rendered: RenderBody? = null
        KakaoI.getTemplateManager().observeContentTemplate().subscribe { rendered = it }
        deliver(instruction("Template.Render", """{"token":"t-icon","type":"FULL_TEXT","ttl":8000,
            "data":{"title":{"iconUrl":"${Uri.fromFile(icon)}","plainText":"오늘의 날씨"}}}"""))

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val frame = FrameLayout(host).also(host::setContentView)
        KakaoI.getTemplateManager().render(frame, TemplateModel(awaitValue { rendered }, object : TemplateActionProvider {
            override val context = host
            override val schemeInterceptor = null
            override fun onButtonClicked(view: View) {}
            override fun closeView() {}
        }), true)
        // the icon loaded (Picasso) and went in front of the title
        val title = frame.findViewById<TextView>(com.kakao.i.sdk.agent.R.id.title)
        // singleOrNull keeps the wait going while the title has no span or more than one.
        StartHarness.awaitOnScreen { (title.text as? Spanned)?.getSpans(0, title.text.length, BetterImageSpan::class.java)?.singleOrNull() }
        // part = true accepts the title text as part of a longer text.
        StartHarness.awaitText(host, "오늘의 날씨", part = true)
    }

    @Test
    fun checkAccountReportsRejectedTokenAndReplacesUnknownInstance() {
        control("register", "user=1000001")
        SdkHost.tokens = "revoked" to "x"
        assertEquals("unauthorized", checkAccount())

        assertEquals("success", signIn(aiid = "aiid-gone"))
        // The new id keeps the aiid- prefix and differs from the stale one.
        assertTrue(KakaoI.getAIID().let { it.startsWith("aiid-") && it != "aiid-gone" })
    }

    @Test
    fun alarmDirectivesSetStoreAndDelete() {
        signIn()
        // One hour ahead with the nanoseconds dropped, in ISO-8601 form with its offset.
        val time = OffsetDateTime.now().plusHours(1).withNano(0).toString()
        deliver(instruction("Alarm.Set", """{"token":"a1","type":"ALARM","time":"$time","action":"All"}"""))
        awaitEvent("Alarm.SetSucceeded")
        // The set alarm is kept in the favor store under KEY_STORAGE_ALERTS and is found by its
        // token.
        assertTrue(KakaoI.getFavor().get("KEY_STORAGE_ALERTS", "").contains("a1"))

        deliver(instruction("Alarm.Delete", """{"token":"a1"}"""))
        awaitEvent("Alarm.DeleteSucceeded")
        // The second delete of the same token fails, because the first one removed it.
        deliver(instruction("Alarm.Delete", """{"token":"a1"}"""))
        awaitEvent("Alarm.DeleteFailed")
    }

    /** Music paused (silent) while the user speaks, then stopped with a fade-out to silence, stops. */
    @Test
    fun contentPausedForAQuestionStopsOnAFadeOut() {
        signIn()
        val url = "mcache://vsc.assistant.example:443/smartstream/stub-music/t1.wav?title=a"
        deliver(instruction("AudioPlayer.Play", """{"action":"REPLACE_ALL","playChannel":"content","audioItem":{"audioItemId":"t1","token":"t1","offset":0,"url":"$url"}}"""))
        awaitEvent("AudioPlayer.Started")
        val master = KakaoI.getSuite().audioMaster
        // Reporting recognition pauses the content channel.
        master.notifyRecognizing(true)
        awaitValue { master.contentState.takeIf { it == Player.State.PAUSED } }
        // Fades to volume 0 over 500 ms; the state must reach STOPPED, not stay PAUSED.
        deliver(instruction("AudioPlayer.Stop", """{"fadeOutVolume":0,"fadeOutDuration":500}"""))
        awaitValue { master.contentState.takeIf { it == Player.State.STOPPED } }
    }

    /** A web link opens the same after the host has added its apps' schemes (as ConnectApp does from its config). */
    @Test
    fun webLinkOpensAfterHostAddsAnAppScheme() {
        SchemeManager.addPackageInfo(app, SchemeManager.PackageInfo("kakaotalk", "com.kakao.talk", "KakaoTalk"))
        // process returns true for a plain https link after the package was added, and starts an
        // ACTION_VIEW intent.
        assertTrue(SchemeManager.process("https://app.assistant.example/notice", app))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }

    /** A list template's holder bound again keeps one divider decoration. */
    @Test
    fun listTemplateBoundTwiceKeepsOneDivider() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The holder's views are built in a context themed with the agent's template style.
        val themed = ContextThemeWrapper(host, com.kakao.i.sdk.agent.R.style.kakaoi_sdk_agent_ViewTemplate)
        // A LIST body with a single item.
        val body = JsonUtils.jsonTo("""{"type":"LIST","data":{"items":[{"primaryText":{"plainText":"a"}}]}}""", RenderBody::class.java)!!
        val holder = ListViewHolder(FrameLayout(themed))
        val model = TemplateModel(body, object : TemplateActionProvider {
            override val context = host
            override val schemeInterceptor = null
            override fun onButtonClicked(view: View) {}
            override fun closeView() {}
        })
        holder.bind(model)
        holder.bind(model)
        // Binding twice must not add a second decoration, so the count stays 1.
        assertEquals(1, holder.itemView.findViewById<RecyclerView>(com.kakao.i.sdk.agent.R.id.recyclerView).itemDecorationCount)
    }

    /** An audio part stored as the voice client stores it from a multipart answer. */
    private fun storeAudioPart(contentId: String) {
        // One part with boundary b, an audio/mpeg header and 64 bytes of x.
        val part = "--b\r\nContent-Type: audio/mpeg\r\n\r\n" + "x".repeat(64) + "\r\n--b--\r\n"
        // Uses a 512-byte buffer. skipPreamble moves to the first part and readHeaders moves past
        // its headers, so putCache reads only the 64-byte body.
        MultipartStream(ByteArrayInputStream(part.toByteArray()), "b".toByteArray(), 512, null).run {
            skipPreamble()
            readHeaders()
            FileStreamDataSource.putCache(this, contentId)
        }
    }

    /** Speech stopped before its audio was read through, or audio stored again under its id, leaves no file behind. */
    @Test
    fun stoppedOrReplacedAudioPartsDeleteTheirFiles() {
        storeAudioPart("a1")
        val stopped = FileStreamDataSource.cache["a1"]!!.contentFile
        FileStreamDataSource().run {
            open(DataSpec(Uri.parse("cid:a1")))
            // Reads 16 of the 64 bytes, so the close comes before the audio was read through.
            read(ByteArray(16), 0, 16)
            close()
        }
        assertFalse(stopped.exists())

        storeAudioPart("a2")
        val replaced = FileStreamDataSource.cache["a2"]!!.contentFile
        // Storing under a2 again replaces the entry, and the first file must be gone.
        storeAudioPart("a2")
        assertFalse(replaced.exists())
    }

    /** The settings screen's voice line with no voices or tones synced: shown, no crash. */
    @Test
    fun voiceSettingWithEmptySyncedListsStillShows() {
        // Empty JSON arrays: the lists are synced but hold no voices or tones.
        KakaoI.getFavor().set("availableVoiceTypes", "[]")
        KakaoI.getFavor().set("availableToneTypes", "[]")
        val viewModel = SdkSettingViewModel()
        viewModel.fetchSystemSync()
        // Passes as soon as the view model publishes any voice type.
        awaitValue { viewModel.voiceType.value }
    }

    /** Sign-up with connect-web auth but no access token reaches the screen's error, not a crash. */
    @Test
    fun signUpWithWebAuthAndNoTokenShowsTheError() {
        // A second start, now with connect-web auth and still no tokens.
        SdkHost.start(connectWebAuth = true)
        Robolectric.buildActivity(SdkSignInActivity::class.java, SdkSignInActivity.newIntent(app, SdkSignInActivity.MODE_SIGN_UP)).setup()
        // The sign-up screen reports the unstable-network string as a toast.
        assertEquals(app.getString(com.kakao.i.R.string.kakaoi_sdk_unstable_network_connection),
            awaitValue { ShadowToast.getTextOfLatestToast() })
    }

    /** Two contacts in the phone's contacts provider. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                // Each entry is (contact id to name) to number, taken apart into the id–name pair
                // and the number.
                listOf(1 to "홍길동" to "010-1234-5678", 2 to "김철수" to "010-9999-0000").forEach { (idName, number) ->
                    val row = mapOf(Data.CONTACT_ID to idName.first, StructuredName.DISPLAY_NAME to idName.second)
                    // Every requested column is looked up in the row, and a column the row lacks
                    // comes back as null. Each contact yields a name row and a phone row, told
                    // apart by MIMETYPE.
                    addRow(projection!!.map { (row + (Data.MIMETYPE to StructuredName.CONTENT_ITEM_TYPE))[it] })
                    // The phone row adds the number, the mobile type and zero starred and primary
                    // flags.
                    addRow(projection.map { (row + mapOf(Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE, Phone.NUMBER to number,
                        Phone.TYPE to Phone.TYPE_MOBILE, Phone.STARRED to 0, Phone.IS_PRIMARY to 0, Phone.IS_SUPER_PRIMARY to 0))[it] })
                }
            }
        /**
         * Read-only: inserts, deletes and updates change nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun phoneCallFindsContactByVoiceAndCallsIt() {
        signIn()
        // Without READ_CONTACTS the lookup fails, as phoneCallWithoutContactsPermissionIsRefused
        // shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
        // ContactsContract queries use the com.android.contacts authority, so they reach this
        // provider.
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        var call: String? = null
        KakaoI.getPhoneCallManager().addPhoneCallEventListener(object : PhoneCallEventListener.Base() {
            override fun onMakeCall(token: String, callType: String?, contactId: String, name: String, number: String) {
                call = "$name $number"
            }
        })
        deliver(instruction("Vendor.HeyKakao.PhoneCall.FindContact", """{"token":"t1","data":{"receiver":"홍길동"}}"""))
        val found = awaitEvent("Vendor.HeyKakao.PhoneCall.ContactFound")
        val candidate = found["body"].toString()
        // Only the asked name is a candidate, not the other contact.
        assertTrue(candidate, candidate.contains("홍길동") && !candidate.contains("김철수"))

        deliver(instruction("Vendor.HeyKakao.PhoneCall.MakeCall", """{"token":"t1","data":{"contactId":"c1"}}"""))
        // The dialled number has its dashes removed: 010-1234-5678 becomes 01012345678.
        assertEquals("홍길동 01012345678", awaitValue { call })
    }

    @Test
    fun phoneCallFindsContactNamedAmongOtherWords() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        // The receiver is the second contact's name followed by another word, and that word must
        // not stop the match.
        deliver(instruction("Vendor.HeyKakao.PhoneCall.FindContact", """{"token":"t3","data":{"receiver":"김철수 휴대폰"}}"""))
        val candidate = awaitEvent("Vendor.HeyKakao.PhoneCall.ContactFound")["body"].toString()
        assertTrue(candidate, candidate.contains("김철수") && !candidate.contains("홍길동"))
    }

    @Test
    fun phoneCallWithoutContactsPermissionIsRefused() {
        // No permissions are granted here, so the lookup is refused.
        signIn()
        deliver(instruction("Vendor.HeyKakao.PhoneCall.FindContact", """{"token":"t2","data":{"receiver":"홍길동"}}"""))
        val failed = awaitEvent("Vendor.HeyKakao.PhoneCall.FindContactFailed")
        // The failure event names PERMISSION_DENIAL.
        assertTrue(failed.toString(), failed.toString().contains("PERMISSION_DENIAL"))
    }

    /** A debug host keeps a spoken request's audio in its debug directory, made with its missing parents. */
    @Test
    fun speechBackupGoesToADebugDirectoryNotMadeYet() {
        // Neither directory exists yet.
        val debugDir = File(app.cacheDir, "host/debug")
        KakaoI.suite?.let { runCatching { it.kakaoIClient.close() } }
        KakaoI.suite = null
        // The SDK is set up again with a debug dir, so the setup from SdkHost.start doesn't apply
        // here.
        KakaoI.with(app, "internal").setDebugDir(debugDir).module(SdkHost.HostModule()).init()

        // 640 bytes of zeros written through a StreamBody.
        StreamBody(Buffer().write(ByteArray(640)), false, true).writeTo(Buffer())
        // Exactly one file, holding all 640 bytes.
        assertEquals(640L, debugDir.listFiles()!!.single().length())
    }
}
