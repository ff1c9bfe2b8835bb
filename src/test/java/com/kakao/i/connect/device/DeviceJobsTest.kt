package com.kakao.i.connect.device

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.SdkHost.await
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.minilink.AssetManager
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.accessory.minilink.internal.MiniLinkManager
import com.kakao.i.accessory.sena.SenaDevice
import com.kakao.i.appserver.api
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.device.config.AccessoryActivity
import com.kakao.i.connect.device.config.AccessoryDoneActivity
import com.kakao.i.connect.device.config.DeviceDoNotDisturbActivity
import com.kakao.i.connect.device.config.DeviceListActivity
import com.kakao.i.connect.device.config.DeviceNameEditActivity
import com.kakao.i.connect.device.config.DeviceSettingActivity
import com.kakao.i.connect.device.config.DeviceUnregisterActivity
import com.kakao.i.connect.device.config.DeviceVoiceToneSettingsActivity
import com.kakao.i.connect.device.config.DoNotDisturb
import com.kakao.i.connect.device.config.DoNotDisturbPeriodActivity
import com.kakao.i.connect.device.config.RnGuideActivity
import com.kakao.i.connect.device.config.SenaDetailActivity
import com.kakao.i.connect.device.config.TalkFriendsListActivity
import com.kakao.i.connect.device.config.WUWActivity
import com.kakao.i.connect.device.registration.DeviceConnectActivitySoftAP
import com.kakao.i.connect.device.registration.DeviceScanActivity
import com.kakao.i.connect.device.registration.SoftApViewModel
import com.kakao.i.connect.device.registration.TCPServer
import com.kakao.i.connect.device.report.ErrorReportEntryActivity
import com.kakao.i.connect.device.report.ErrorReportGuideActivity
import com.kakao.i.connect.device.report.HexaErrorReportActivity
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.connect.main.StartHarness.find
import com.kakao.i.connect.main.signup.TutorialActivity
import com.kakao.i.connect.util.CurrentPhase
import com.kakao.i.connect.util.TimeZoneManager
import com.kakao.i.council.System.CommonOption
import com.kakao.i.nearby.cipher.SimpleCipher
import com.kakao.i.nearby.model.AP
import com.kakao.i.nearby.model.SpeakerConnectionData
import com.kakao.sdk.auth.LocalAccount
import io.reactivex.schedulers.Schedulers
import java.io.Closeable
import java.io.File
import java.io.PrintWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID
import org.json.JSONObject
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.threeten.bp.LocalTime

/**
 * The device jobs as a user runs them through the app's screens, against the stand-in servers:
 * register a speaker (J8), manage it (J9), Bluetooth accessories (J10), report a connection
 * problem (J23). The speaker's side of the provisioning socket is played over loopback.
 */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class DeviceJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<Activity>()
    private var speaker: Thread? = null
    @Volatile private var speakerError: Throwable? = null

    @Before
    fun signIn() {
        StartHarness.reset()
        // a signed package, as on a device (the auth-code request sends the key hash of its signature)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b"))
        StartHarness.signInLocalUser()
    }

    @After
    fun tearDown() {
        speaker?.join(5_000)
        opened.reversed().forEach { runCatching { it.finish() } }
        // a provisioning server left open (port 23456) would take the next test's speaker
        Thread.getAllStackTraces().keys.filterIsInstance<TCPServer>().forEach { it.closeQuietly() }
        StartHarness.idle()
    }

    @Test
    fun registerSpeakerThroughItsAccessPointThenNameItAndStartTheTutorial() {
        val scan = open(DeviceScanActivity.newIntent(app, DeviceScanActivity.SOFTAP))
        // the speaker's access point comes up in the phone's Wi-Fi scan
        clickRow(scan, "Hey_Kakao_AB12") { announceWifi("Hey_Kakao_AB12") }
        val connect = open(started(DeviceConnectActivitySoftAP::class.java)) as DeviceConnectActivitySoftAP
        val key = sessionKey(connect)
        var wifiInfo: JSONObject? = null
        playSpeaker(key) { s ->
            assertEquals("APLIST", s.read())
            s.send(SpeakerConnectionData(listOf(AP("Home", false, "WPA2", 3)), "00:11:22:33:44:55", SERIAL, "mini",
                "speaker-app-key", null, CurrentPhase.kakaoIPhase.kakaoIPhaseName).toJsonString())
            assertEquals("DATA", s.read())
            wifiInfo = JSONObject(s.read()).also { s.send("OK") }
            // back on the internet, the speaker takes the user's auth code from the channel and registers itself
            val code = SimpleCipher.decode(awaitChannel(wifiInfo!!.getString("CHANNEL_ID_2")), key)
            val token = JsonParser.parseString(https("POST", "https://kauth.kakao.com/oauth/token",
                "grant_type=authorization_code&code=$code")).asJsonObject["access_token"].asString
            https("POST", "$API/client/auth/v0/addDevice",
                "serial_number=$SERIAL&channel_id=${wifiInfo!!.getString("CHANNEL_ID_1")}", token)
        }
        joinSpeakerAccessPoint()
        clickRow(connect, "Home")
        (StartHarness.shownDialog() as AlertDialog).run {
            findViewById<EditText>(R.id.password)!!.setText("secret")
            tap(getButton(AlertDialog.BUTTON_POSITIVE))
        }

        val nameEditIntent = started(DeviceNameEditActivity::class.java, 60_000)
        val nameEdit = open(nameEditIntent)
        nameEdit.findViewById<EditText>(R.id.nameInput).setText("거실 스피커")
        shadowOf(nameEdit).clickMenuItem(R.id.menu_confirm)
        awaitValue { nameEdit.isFinishing.takeIf { it } }
        shadowOf(connect).receiveResult(nameEditIntent, shadowOf(nameEdit).resultCode, shadowOf(nameEdit).resultIntent)
        val tutorial = started(TutorialActivity::class.java)

        speakerDone()
        assertEquals("Home", wifiInfo!!.getString("SSID"))
        assertEquals("secret", wifiInfo!!.getString("PSK"))
        val device = await(api.getDevices()).devices.single()
        assertEquals(SERIAL, device.serialNumber)
        assertEquals("거실 스피커", device.deviceProfile.name)
        assertEquals("거실 스피커", tutorial.getStringExtra("EXTRA_DEVICE_NAME"))
        assertTrue(connect.isFinishing)
    }

    @Test
    fun unregisterSpeakerFromItsSettings() {
        await(api.addDevice(SERIAL, "channel"))
        val list = open(DeviceListActivity.newIntent(app))
        clickRow(list, "speaker AB12")
        val settings = open(started(DeviceSettingActivity::class.java))
        StartHarness.assertSeen(awaitText(settings, "speaker AB12"))
        // the wake word the speaker reports when the list asks it
        awaitText(settings, "헤이어시스턴트")
        awaitText(settings, TimeZoneManager.getTimeZoneByCode("Asia/Seoul").label!!)
        clickRow(settings, app.getString(R.string.unregister_device))
        val unregister = open(started(DeviceUnregisterActivity::class.java))
        clickRow(unregister, app.getString(R.string.unregister_device_button))
        tap((StartHarness.shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))

        awaitValue { unregister.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(unregister).resultCode)
        assertTrue(await(api.getDevices()).devices.isEmpty())
    }

    @Test
    fun reportConnectionProblemOfHexaSpeaker() {
        onHomeWifi()
        val entry = open(ErrorReportEntryActivity.newIntent(app))
        clickRow(entry, app.getString(R.string.hexa_speaker))
        val guide = open(started(ErrorReportGuideActivity::class.java))
        tap(guide.findViewById(R.id.btn_continue))
        val report = open(started(HexaErrorReportActivity::class.java)) as HexaErrorReportActivity
        clickRow(report, "HEXA_AB12") { announceWifi("HEXA_AB12") }
        tap(report.findViewById(R.id.btnSendLog))
        val key = sessionKey(report)
        playSpeaker(key) { s ->
            assertEquals("APLIST", s.read())
            s.send(SpeakerConnectionData(emptyList(), "00:11:22:33:44:55", "KH0000AB12", "hexa", "speaker-app-key", null, "")
                .apply { version = "2" }.toJsonString())
            assertEquals("ERROR_REPORT", s.read())
            s.send("boot ok\n")
            s.send("wifi: authentication failed\n")
        }
        joinSpeakerAccessPoint()

        val done = awaitValue(60_000) {
            speakerError?.let { throw AssertionError("speaker: $it", it) }
            // the call in flight shows and hides its own progress dialog meanwhile
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .firstOrNull { it.isShowing && dialogTitle(it) == app.getString(R.string.error_report_success_title) } }
        speakerDone()
        val files = JsonParser.parseString(https("GET", "$API/client/auth/v0/report/users/file", token = TOKEN))
            .asJsonObject["files"].asJsonArray.map { it.asJsonObject }
        val speakerLog = files.single { it["filename"].asString == "ce_speaker_${KakaoI.getAIID()}.txt" }
        assertEquals("boot ok\nwifi: authentication failed\n", speakerLog["content"].asString)
        assertTrue(done.isShowing)
        StartHarness.assertSeen(done.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!)
    }

    @Test
    fun findMiniLinkRemoteAndConnectOverBluetooth() {
        // a phone with Bluetooth LE, on, and its headset profile; the remote nearby advertises the MiniLink audio-stream service
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        val remote = adapter.getRemoteDevice("C0:FF:EE:00:AB:12")
        advertise(remote, "MiniLink AB12")
        val scan = open(AccessoryActivity.newIntent(app, true, MiniLinkDevice.Type.MINILINK))
        clickRow(scan, "MiniLink AB12")
        assertTrue(findText(scan, app.getString(R.string.device_newly_found)) != null)

        // the app opens a GATT connection to that remote, which answers as a new remote does and pairs
        val gatt = awaitValue { shadowOf(remote).bluetoothGatts.firstOrNull() }
        MiniLinkRemote(gatt, "RN0000AB12", AssetManager.MINILINK.latest.version.toString())
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        try {
            val done = open(started(AccessoryDoneActivity::class.java, 30_000))
            StartHarness.assertSeen(awaitText(done, app.getString(R.string.remoten_connected_message)))
            assertEquals("RN0000AB12", AccessoriesManager.miniLinkDevices.single().serialNumber)
            val discovered = SdkHost.awaitEvent("IoT.Discovered").toString()
            assertTrue(discovered, discovered.contains("RN0000AB12"))
        } finally {
            AccessoriesManager.removeBond(null, remote, true)
            shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        }
    }

    // ----------------------------------------------------------------------------------------
    // rules the jobs rest on

    /**
     * Registration: a scanned speaker whose serial's last four characters (case aside) match a
     * registered device is listed under that device's name; a device name must be Hangul, and an
     * invalid one never reaches the server.
     */
    @Test
    fun registrationRules() {
        await(api.addDevice(SERIAL, "channel"))
        val scan = open(DeviceScanActivity.newIntent(app, DeviceScanActivity.SOFTAP))
        awaitText(scan, "Hey_Kakao_CD34") { announceWifi("Hey_Kakao_ab12", "Hey_Kakao_CD34") }
        assertTrue(findText(scan, "speaker AB12") != null)
        assertTrue(findText(scan, app.getString(R.string.new_device)) != null)

        val edit = open(DeviceNameEditActivity.newIntent(app, await(api.getDevices()).devices.single()))
        val input = edit.findViewById<EditText>(R.id.nameInput)
        input.setText("TV방")
        shadowOf(edit).clickMenuItem(R.id.menu_confirm)
        StartHarness.idle(300)
        assertEquals(app.getString(R.string.warning_edit_name), edit.findViewById<TextView>(R.id.textWarning).text.toString())
        assertEquals("speaker AB12", await(api.getDevices()).devices.single().deviceProfile.name)
        input.setText("안방 스피커")
        shadowOf(edit).clickMenuItem(R.id.menu_confirm)
        awaitValue { edit.isFinishing.takeIf { it } }
        assertEquals("안방 스피커", shadowOf(edit).resultIntent.getStringExtra("NAME"))
        assertEquals("안방 스피커", await(api.getDevices()).devices.single().deviceProfile.name)
    }

    /** Wi-Fi scan: after a scan the phone throttles (its results not updated), the app asks for a new one and lists what it finds. */
    @Test
    fun throttledWifiScanIsAskedForAgain() {
        val scan = open(DeviceScanActivity.newIntent(app, DeviceScanActivity.SOFTAP))
        awaitUi { shadowOf(app).hasReceiverForIntent(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).takeIf { it } }
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance("Hey_Kakao_AB12", "02:00:00:00:ab:10", "[ESS]", -50, 2412)))
        // the phone's answer to each scan request (Robolectric's carries no "updated" extra)
        var scans = 0
        val answers = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!intent.hasExtra(WifiManager.EXTRA_RESULTS_UPDATED)) scans++
            }
        }
        app.registerReceiver(answers, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, false))
        StartHarness.animate(15_000)
        app.unregisterReceiver(answers)
        assertTrue(scans > 0)
        awaitText(scan, "Hey_Kakao_AB12") { announceWifi("Hey_Kakao_AB12") }
    }

    /** The provisioning socket: an error report needs a speaker of protocol 2; an older one's fails and the socket closes. */
    @Test
    fun oldSpeakerCannotSendAnErrorReport() {
        val key = SimpleCipher.generateKey()
        val server = TCPServer(key).apply { start() }
        var failure: Throwable? = null
        server.errorReportObservable(File(app.filesDir, "hexa.log")).subscribeOn(Schedulers.io()).subscribe({}, { failure = it })
        Speaker(key).use { s ->
            assertEquals("APLIST", s.read())
            s.send(SpeakerConnectionData(emptyList(), "00:11:22:33:44:55", "KH0000AB12", "hexa", "speaker-app-key", null, "").toJsonString())
            assertEquals(null, s.readRaw())
        }
        assertTrue(awaitValue { failure } is UnsupportedOperationException)
    }

    /** Do-not-disturb: the switch sets it on the speaker through the voice server, which keeps it; a repeating period may wrap midnight. */
    @Test
    fun doNotDisturbRules() {
        val aiid = await(api.addDevice(SERIAL, "channel")).idString
        val dnd = open(DeviceDoNotDisturbActivity.newIntent(app, aiid))
        clickRow(dnd, app.getString(R.string.do_not_disturb_state))
        dnd.finish()
        val again = open(DeviceDoNotDisturbActivity.newIntent(app, aiid))
        awaitUi { (find(again.window.decorView) { it is CompoundButton } as CompoundButton).takeIf { it.isChecked } }

        val now = LocalTime.now()
        fun period(from: LocalTime, to: LocalTime) = "$from,$to"
        assertTrue(DoNotDisturb.isActive("repeating", period(now.plusHours(12), now.plusHours(1)), null))
        assertTrue(!DoNotDisturb.isActive("repeating", period(now.plusHours(1), now.plusHours(2)), null))
        assertTrue(!DoNotDisturb.isActive("repeating", "", null))
    }

    /** The do-not-disturb schedule's time picker, left open while the screen turns, still sends the time picked to the speaker. */
    @Test
    fun doNotDisturbPeriodPickedAcrossRotationReachesTheSpeaker() {
        val aiid = await(api.addDevice(SERIAL, "channel")).idString
        // the speaker keeps a schedule already
        KakaoI.getSuite().systemController.requestUpdate(aiid, mapOf("doNotDisturbRepeatingPeriod" to "22:00,07:00"))
        val dnd = open(DeviceDoNotDisturbActivity.newIntent(app, aiid))
        awaitUi { (findText(dnd, app.getString(R.string.do_not_disturb_repeating_time_none)) == null).takeIf { it } }
        clickRow(dnd, app.getString(R.string.do_not_disturb_repeating_time))
        val request = started(DoNotDisturbPeriodActivity::class.java)
        val screen = Robolectric.buildActivity(DoNotDisturbPeriodActivity::class.java, request).setup().also { opened += it.get() }
        clickRow(screen.get(), app.getString(R.string.do_not_disturb_set_repeating_time))
        StartHarness.shownDialog()!!.findViewById<TimePicker>(R.id.timeStart).run { hour = 23; minute = 30 }
        screen.recreate()
        StartHarness.idle()
        tap(StartHarness.shownDialog()!!.findViewById(R.id.btnDone))
        screen.get().onBackPressed()
        shadowOf(dnd).receiveResult(request, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        awaitValue { SdkHost.eventsOf("SystemController.UpdateClientSettingsRequired").last()["body"].toString()
            .takeIf { """{"key":"doNotDisturbRepeatingPeriod","value":"23:30,07:00"}""" in it } }
    }

    /** The MiniLink guide for Kongsuni keeps Kongsuni's texts when the screen turns, on the connect choice and on the guide after it. */
    @Test
    fun kongsuniGuideKeepsItsTextsWhenTheScreenTurns() {
        val guide = Robolectric.buildActivity(RnGuideActivity::class.java,
            RnGuideActivity.newIntent(app, RnGuideActivity.Type.CONNECT, MiniLinkDevice.Type.MINILINKSOM)).setup().also { opened += it.get() }
        guide.recreate().also { opened += it.get() }
        awaitText(guide.get(), app.getString(R.string.minilinksom_kongsuni_connect_title))
        guide.get().findViewById<View>(R.id.connectToMini).performClick()
        awaitText(guide.get(), app.getString(R.string.minilinksom_kongsuni_connect_hexa_title1))
        guide.recreate().also { opened += it.get() }
        awaitText(guide.get(), app.getString(R.string.minilinksom_kongsuni_connect_hexa_title1))
    }

    /** The wake-word sensitivity slider stops at the speaker's five steps, shows its own, and sends the one let go at. */
    @Test
    fun wakeWordSensitivityIsSetOnTheSpeaker() {
        await(api.addDevice(SERIAL, "channel"))
        val wuw = open(WUWActivity.newIntent(app, await(api.getDevices()).devices.single()))
        val slider = awaitValue { find(wuw.window.decorView) { it is SeekBar } as SeekBar? }
        assertEquals(4 to 2, slider.max to slider.progress)
        shadowOf(slider).onSeekBarChangeListener.run { onProgressChanged(slider, 0, true); onStopTrackingTouch(slider) }
        wuw.onBackPressed()
        val update = SdkHost.awaitEvent("SystemController.UpdateClientSettingsRequired")["body"].asJsonObject
        assertTrue(update["settings"].toString(), """{"key":"wuSensitivity","value":"-200"}""" in update["settings"].toString())
    }

    /** A speaker that offers no tones still opens its voice settings, listing its voices. */
    @Test
    fun voiceSettingsOfASpeakerOfferingNoTones() {
        val aiid = await(api.addDevice(SERIAL, "channel")).idString
        KakaoI.getSuite().systemController.run {
            requestUpdate(aiid, mapOf("availableToneTypes" to "[]"))
            awaitValue { getValue(aiid, CommonOption.AVAILABLE_TONE_TYPES)?.takeIf { it == "[]" } }
        }
        val settings = open(DeviceVoiceToneSettingsActivity.newIntent(app, aiid))
        awaitText(settings, "Ryan")
    }

    /** The Talk chats a remote's favourite receiver is picked from are listed again when the list is loaded anew. */
    @Test
    fun talkChatsListedAgainWhenReloaded() {
        val aiid = await(api.addDevice(SERIAL, "channel")).idString
        val remote = RemoteMiniLinkDevice().apply { serialNumber = "ML0000000001"; ownerId = aiid }
        val talk = open(TalkFriendsListActivity.newIntent(app, remote))
        (find(talk.window.decorView) { it is ViewPager } as ViewPager).currentItem = 1
        val list = generateSequence<View>(awaitText(talk, "Family")) { it.parent as? View }.first { it is RecyclerView } as RecyclerView
        val chats = list.adapter as TalkFriendsListActivity.TalkFragment.TalkAdapter
        chats.load(0)
        awaitUi { chats.itemCount.takeIf { it > 0 } }
        awaitText(talk, "Family")
    }

    /** The Talk receiver list, turned with the phone on its chats tab, still lists the chats there. */
    @Test
    fun talkChatsStayListedWhenThePhoneTurns() {
        val aiid = await(api.addDevice(SERIAL, "channel")).idString
        val remote = RemoteMiniLinkDevice().apply { serialNumber = "ML0000000001"; ownerId = aiid }
        val talk = Robolectric.buildActivity(TalkFriendsListActivity::class.java, TalkFriendsListActivity.newIntent(app, remote)).setup()
        (find(talk.get().window.decorView) { it is ViewPager } as ViewPager).currentItem = 1
        awaitText(talk.get(), "Family")
        talk.recreate()
        opened += talk.get()
        awaitText(talk.get(), "Family")
    }

    /**
     * SenaDetailActivity of a headset no longer bonded closes at once; on a device, Android throws
     * SuperNotCalledException for an activity whose onCreate never called through to super.
     */
    @Test
    fun senaDetailOfAnUnbondedHeadsetCloses() {
        val sena = SenaDevice().apply { serialNumber = "SENA00000001" }
        val activity = Robolectric.buildActivity(SenaDetailActivity::class.java, SenaDetailActivity.newIntent(app, sena)).create().get()
        assertTrue(activity.isFinishing)
        assertTrue(ReflectionHelpers.getField<Boolean>(activity, "mCalled"))
    }

    // ----------------------------------------------------------------------------------------
    // the user's hands: screens, rows, the phone's Wi-Fi

    private fun open(intent: Intent): Activity = StartHarness.launch(intent).also { opened += it; StartHarness.idle() }

    /** The activity the program started next of this class (others started meanwhile are passed by). */
    private fun started(cls: Class<out Activity>, timeoutMs: Long = 20_000): Intent = awaitUi(timeoutMs) {
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
    }

    /** Waits for a condition while the screens' clock runs with the real one (their delayed steps come due). */
    private fun <T> awaitUi(timeoutMs: Long = 20_000, get: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun findText(activity: Activity, text: String) = StartHarness.findText(activity.window.decorView, text)

    /** The text once the screen shows it (the screen described when it never does). */
    private fun awaitText(activity: Activity, text: String, timeoutMs: Long = 30_000, also: () -> Unit = {}): TextView = try {
        awaitValue(timeoutMs) { also(); findText(activity, text) ?: null.also { scrollLists(activity) } }
    } catch (e: AssertionError) {
        throw AssertionError("\"$text\" not shown in ${activity.javaClass.simpleName} (toast: ${ShadowToast.getTextOfLatestToast()}, " +
            "dialog: ${StartHarness.shownDialog()?.let { StartHarness.describe(it.window!!.decorView) }}):\n" +
            StartHarness.describe(activity.window.decorView), e)
    }

    /** The user scrolls the screen's lists on, to rows not laid out yet. */
    private fun scrollLists(activity: Activity) {
        find(activity.window.decorView) { it is RecyclerView && it.isShown && it.canScrollVertically(1).also { down -> if (down) it.scrollBy(0, it.height / 2) } && false }
    }

    private var lastTap = 0L

    /** A user's tap, not sooner than 600 ms after the last one (the app drops taps that follow within 500 ms). */
    private fun tap(view: View) {
        awaitUi(2_000) { (System.currentTimeMillis() - lastTap >= 600).takeIf { it } }
        view.performClick()
        lastTap = System.currentTimeMillis()
        StartHarness.idle()
    }

    /** Taps the row holding the text once it shows: the nearest view around it that takes clicks. */
    private fun clickRow(activity: Activity, text: String, also: () -> Unit = {}) {
        val label = awaitText(activity, text, also = also)
        var row: View? = label
        while (row != null) {
            find(row) { it.hasOnClickListeners() && it.isEnabled && it.isShown }?.let { tap(it); return }
            row = row.parent as? View
        }
        throw AssertionError("nothing to tap around \"${label.text}\"")
    }

    private fun dialogTitle(dialog: AlertDialog): String? =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    /** The phone's Wi-Fi scan now lists this access point. */
    private fun announceWifi(vararg ssids: String) {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setScanResults(ssids.mapIndexed { i, ssid -> ShadowScanResult.newInstance(ssid, "02:00:00:00:ab:1$i", "[ESS]", -50, 2412) })
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true))
    }

    /** A MiniLink remote's BLE advertisement (flags, audio-stream service, its 11-byte service data, name), heard by the scans that start. */
    private fun advertise(device: BluetoothDevice, name: String) {
        val uuid = MiniLinkManager.AUDIO_STREAM_SERVICE_UUID
        val uuidLe = ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array().reversedArray()
        val serviceData = byteArrayOf(0, 0, 0, 1, 0, 1, 0, 1, 0, 0, 1)
        val record = byteArrayOf(2, 0x01, 0x06) + byteArrayOf(17, 0x07) + uuidLe +
            byteArrayOf((1 + 16 + serviceData.size).toByte(), 0x21) + uuidLe + serviceData +
            byteArrayOf((1 + name.length).toByte(), 0x09) + name.toByteArray()
        val scanRecord = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(ByteArray::class.java, record))
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).addScanResult(ScanResult(device, scanRecord, -40, System.nanoTime()))
    }

    /** The phone is on the home Wi-Fi. */
    private fun onHomeWifi() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    /** The phone joins the speaker's access point the app asked for (the request's callback hears it). */
    private fun joinSpeakerAccessPoint() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        awaitValue { shadowOf(cm).networkCallbacks.firstOrNull { it.javaClass.name.startsWith(SoftApViewModel::class.java.name) } }
            .onAvailable(ShadowNetwork.newInstance(1023))
    }

    /** The session key the app's provisioning server gives the speaker (RSA-sealed for the speaker's own key). */
    private fun sessionKey(activity: Activity): String {
        val model = activity.javaClass.declaredFields.filter { Lazy::class.java.isAssignableFrom(it.type) }
            .map { it.isAccessible = true; (it.get(activity) as Lazy<*>).value }.first { it is SoftApViewModel }
        return ReflectionHelpers.getField(model, "secretKey")
    }

    // ----------------------------------------------------------------------------------------
    // the speaker's side

    /** Runs the speaker's side of the provisioning socket on its own thread. */
    private fun playSpeaker(key: String, script: (Speaker) -> Unit) {
        speaker = Thread {
            try {
                Speaker(key).use(script)
            } catch (e: Throwable) {
                speakerError = e
            }
        }.apply { isDaemon = true; start() }
    }

    private fun speakerDone() {
        speaker?.join(10_000)
        speakerError?.let { throw AssertionError("speaker: $it", it) }
    }

    /** The speaker's end of TCPServer's socket (port 23456): one line each way, AES-sealed with the session key. */
    private class Speaker(private val key: String) : Closeable {
        private val socket = connect()
        private val reader = socket.getInputStream().bufferedReader()
        private val writer = PrintWriter(socket.getOutputStream(), true)

        init {
            reader.readLine() // the session key, sealed for the speaker's private key
        }

        fun read(): String = SimpleCipher.decode(reader.readLine(), key)

        fun readRaw(): String? = reader.readLine()

        fun send(line: String) = writer.println(SimpleCipher.encode(line, key))

        override fun close() = socket.close()

        private fun connect(): Socket {
            val deadline = System.currentTimeMillis() + 30_000
            while (true) {
                try {
                    return Socket("127.0.0.1", 23456).apply { soTimeout = 60_000 }
                } catch (e: ConnectException) {
                    if (System.currentTimeMillis() > deadline) throw e
                    Thread.sleep(100)
                }
            }
        }
    }

    /**
     * A MiniLink remote's plain side of GATT, put between the phone's GATT and the app's callback:
     * its services (audio stream, device information, battery), and on each instruction the app
     * writes, the event it notifies back (state, system config, auth info needed and then pairing done).
     */
    private class MiniLinkRemote(private val gatt: BluetoothGatt, serial: String, firmware: String) : BluetoothGattCallback() {
        private val app = shadowOf(gatt).gattCallback
        private val events: BluetoothGattCharacteristic

        init {
            fun characteristic(uuid: UUID, properties: Int, value: ByteArray? = null) =
                BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
                    value?.let { setValue(it) }
                    if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                        addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
                        shadowOf(gatt).allowCharacteristicNotification(this)
                    }
                }
            fun service(uuid: String, vararg characteristics: BluetoothGattCharacteristic) =
                BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                    characteristics.forEach { addCharacteristic(it) }
                    shadowOf(gatt).addDiscoverableService(this)
                }
            val write = BluetoothGattCharacteristic.PROPERTY_WRITE
            val notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY
            val read = BluetoothGattCharacteristic.PROPERTY_READ
            events = characteristic(MiniLinkManager.CHARACTERISTIC_EVT_NOTIFY_UUID, notify)
            service(MiniLinkManager.AUDIO_STREAM_SERVICE_UUID.toString(),
                characteristic(MiniLinkManager.CHARACTERISTIC_CONTROL_UUID, write),
                characteristic(MiniLinkManager.CHARACTERISTIC_TX_UUID, write),
                characteristic(MiniLinkManager.CHARACTERISTIC_RX_UUID, notify),
                characteristic(MiniLinkManager.CHARACTERISTIC_CONF_UUID, notify),
                characteristic(MiniLinkManager.CHARACTERISTIC_INST_WRITE_UUID, write), events)
            service("0000180a-0000-1000-8000-00805f9b34fb",
                characteristic(UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"), read, serial.toByteArray()),
                characteristic(UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb"), read, "Remote Maker".toByteArray()),
                characteristic(UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"), read, "RN-1".toByteArray()),
                characteristic(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"), read, firmware.toByteArray()))
            service("0000180f-0000-1000-8000-00805f9b34fb",
                characteristic(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"), read, byteArrayOf(80)))
            shadowOf(gatt).setGattCallback(this)
        }

        private fun notify(vararg value: Int) {
            events.value = value.map { it.toByte() }.toByteArray()
            @Suppress("DEPRECATION") app.onCharacteristicChanged(gatt, events)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            app.onCharacteristicWrite(gatt, characteristic, status)
            if (characteristic.uuid != MiniLinkManager.CHARACTERISTIC_INST_WRITE_UUID) return
            when (characteristic.value[0].toInt() and 0xff) {
                MiniLinkManager.Instr.STATE_REQ.code.toInt() and 0xff -> notify(0xE1, 0, 1) // hands-free not connected, discoverable
                MiniLinkManager.Instr.SYS_CONF_REQ.code.toInt() -> notify(0x04, 0, 7) // not charging, volume 7
                MiniLinkManager.Instr.AUTH_REQUEST.code.toInt() -> { notify(0x92); notify(0x03) } // no auth info; pairing done
            }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(gatt, status, newState)
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, value, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(gatt, descriptor, status)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
    }

    /** What the app wrote into the channel, waited for as the speaker polls it. */
    private fun awaitChannel(id: String): String {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            JsonParser.parseString(https("GET", "$API/client/open/v0/readFromChannel?id=$id")).asJsonObject["data"]
                ?.asString?.takeIf { it.isNotEmpty() }?.let { return it }
            Thread.sleep(200)
        }
        throw AssertionError("nothing written to channel $id")
    }

    companion object {
        const val SERIAL = "SN0000AB12"
        const val API = "https://app.assistant.example/api"
        val TOKEN = "local-access-token-${LocalAccount.USER_ID}"

        /** One HTTPS request to a stand-in, as a device other than this app makes it. */
        fun https(method: String, url: String, form: String? = null, token: String? = null): String =
            (URL(url).openConnection() as HttpURLConnection).run {
                requestMethod = method
                connectTimeout = 5_000
                readTimeout = 10_000
                token?.let { setRequestProperty("Authorization", "Bearer $it") }
                form?.let {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    outputStream.use { out -> out.write(it.toByteArray()) }
                }
                if (responseCode >= 400) throw AssertionError("$method $url: $responseCode ${errorStream?.readBytes()?.let { String(it) }}")
                inputStream.use { String(it.readBytes()) }
            }
    }
}
