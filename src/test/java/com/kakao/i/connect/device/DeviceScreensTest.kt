/*
 * Opens each device registration, settings and report screen under Robolectric from the intent it
 * is normally started with, after a user is signed in and a speaker is registered, and fails one
 * assertion that lists every screen that did not come up. Screens.signIn must run before
 * addSpeaker, because addSpeaker uses the api with the ids that signIn stores in KakaoI.
 * Screens.open sets each activity up, pumps the paused main looper for a fixed wall-clock time,
 * judges the result, and then tears the activity down. describe turns any throwable into a
 * one-line reason.
 */
package com.kakao.i.connect.device

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.kakao.i.KakaoI
import com.kakao.i.SdkHost
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.accessory.sena.SenaDevice
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.device.config.*
import com.kakao.i.connect.device.registration.*
import com.kakao.i.connect.device.report.*
import com.kakao.i.connect.main.ProvidersRunner
import com.kakao.i.connect.main.StartHarness
import com.kakao.i.connect.service.inhouse.DeviceType
import com.kakao.i.connect.service.inhouse.TvDetailActivity
import com.kakao.i.connect.service.inhouse.TvSetTopVendor
import com.kakao.sdk.auth.LocalAccount
import io.reactivex.Single
import java.net.URLEncoder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** Opens screens from their intents, signed in on the stand-in servers; shared by the parts' screen tests. */
object Screens {
    /**
     * A getter, so it is read again on each access and is never held from when the object was
     * first used.
     */
    val app get() = RuntimeEnvironment.getApplication()

    fun control(what: String, query: String = "") = SdkHost.control(what, query)

    /** The value of the Single, the main looper pumped meanwhile (never blockingGet on it). */
    fun <T : Any> await(single: Single<T>): T = SdkHost.await(single)

    /** The login stand-in's local user, signed up on the app-server stand-in with this app's instance. */
    fun signIn() {
        // The order matters: reset runs first, then the local sign-in, then the user is registered
        // and its id is stored in favor, and addInstance comes last so its ids can go to setAIID
        // and setAIIN.
        control("reset")
        LocalAccount.signIn()
        // The nickname goes inside a query string, so it is URL-encoded; with UTF-8, a space
        // becomes "+" and non-ASCII letters become %XX bytes.
        control("register", "user=${LocalAccount.USER_ID}&name=${URLEncoder.encode(LocalAccount.NICKNAME, "UTF-8")}")
        KakaoI.getSuite().favor.set("APP_USER_ID", LocalAccount.USER_ID)
        val instance = await(api.addInstance())
        KakaoI.setAIID(instance.idString)
        KakaoI.setAIIN(instance.idNumber)
    }

    /** A speaker registered to the signed-in user, as the app server lists it. */
    fun addSpeaker(serial: String = "SN00000001"): Device {
        // The result of addDevice is ignored and the device is read back from the list. single
        // throws if no listed device has this serial, and also throws if more than one does.
        await(api.addDevice(serial, "channel"))
        return await(api.getDevices()).devices.single { it.serialNumber == serial }
    }

    /** signIn, then a registered speaker. */
    fun signInWithSpeaker(): Device {
        signIn()
        return addSpeaker()
    }

    /** Null when the screen is resumed and showing its content, else what went wrong. */
    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent, idleMillis: Long = 600): String? {
        // The intent needs an explicit component. A missing one throws here, outside the try, so
        // it fails the test rather than being reported as a reason.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = try {
            // setup drives the activity through create, start, postCreate, resume and visible. If
            // it throws, there is no controller, so the throwable is the reason and no teardown is
            // tried.
            Robolectric.buildActivity(cls, intent).setup()
        } catch (e: Throwable) {
            return describe(e)
        }
        return try {
            // Each pass runs what is queued on the paused main looper, and the 20 ms sleep gives
            // other threads time to post to it. With the default 600 ms this is about thirty
            // passes, and the final idle runs anything that arrived during the last sleep.
            val end = System.currentTimeMillis() + idleMillis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
            val activity = controller.get()
            val state = (activity as? LifecycleOwner)?.lifecycle?.currentState
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // The first matching case wins, so an activity that finished itself reports
            // "finishing" even if it has no content. An activity that is not a LifecycleOwner has
            // a null state and skips the state check. An empty unseen list gives null, which means
            // success, while ["a", "b"] gives "not seen: a; b".
            when {
                activity.isFinishing -> "finishing"
                state != null && state != Lifecycle.State.RESUMED -> "state $state"
                content == null || content.childCount == 0 -> "no content view"
                else -> StartHarness.unseen(activity).takeIf { it.isNotEmpty() }?.joinToString("; ", "not seen: ")
            }
        } catch (e: Throwable) {
            describe(e)
        } finally {
            // This runs on both the success and the failure path. runCatching keeps an error from
            // pause, stop or destroy from replacing the result already computed.
            runCatching { controller.pause().stop().destroy() }
        }
    }

    private fun describe(e: Throwable): String {
        // Follows cause links to the innermost throwable; the sequence ends at the first null
        // cause.
        val root = generateSequence(e) { it.cause }.last()
        // Prefers the first frame from the com.kakao.i packages, then the top frame. An empty
        // stack trace leaves it null, which prints as "null".
        val at = root.stackTrace.firstOrNull { it.className.startsWith("com.kakao.i") } ?: root.stackTrace.firstOrNull()
        return "$root at $at"
    }

    /** Opens every intent; one assertion names every screen that failed. */
    fun assertAllOpen(intents: List<Intent>) {
        // Every intent is opened even after a failure, so a single run reports all broken screens,
        // each prefixed with its short class name.
        val failed = intents.mapNotNull { intent ->
            open(intent)?.let { "${intent.component!!.shortClassName}: $it" }
        }
        // For example, three intents with one failure give a message that starts "1 of 3 screens
        // failed:".
        assertTrue("${failed.size} of ${intents.size} screens failed:\n" + failed.joinToString("\n"), failed.isEmpty())
    }
}

/** Every screen of device registration, settings and reports opens from the intent the program builds. */
@RunWith(ProvidersRunner::class)
@Config(application = ConnectApp::class, sdk = [35])
@LooperMode(LooperMode.Mode.PAUSED)
class DeviceScreensTest {

    @Test
    fun everyDeviceScreenOpens() {
        // The speaker's idString and profile name feed most of the factories below. The MiniLink
        // device is given that id and name as its owner.
        val device = Screens.signInWithSpeaker()
        val c = Screens.app
        val aiid = device.idString
        val name = device.deviceProfile.name
        val miniLink = RemoteMiniLinkDevice().apply { serialNumber = "ML0000000001"; ownerId = aiid; ownerName = name }
        val sena = SenaDevice().apply { serialNumber = "SENA00000001" }
        val vendor = TvSetTopVendor("btv", "btv", "B tv", null, true, 1, false)

        // Where a screen has its own newIntent factory, that factory builds the intent; other
        // screens get a plain Intent. AccessoryActivity and DeviceNameEditActivity each appear
        // twice, once per factory variant.
        Screens.assertAllOpen(listOf(
            AccessoryActivity.newIntent(c),
            AccessoryActivity.newIntent(c, true, MiniLinkDevice.Type.MINILINK),
            Intent(c, AccessoryBtcGuideActivity::class.java),
            AccessoryDoneActivity.newIntent(c, miniLink, MiniLinkDevice.Type.MINILINK),
            Intent(c, AccessoryScanGuideActivity::class.java),
            DeviceDetailActivity.newIntent(c, aiid),
            DeviceDoNotDisturbActivity.newIntent(c, aiid),
            DeviceKidsModeSettingActivity.newIntent(c, name, aiid, DeviceType.DEVICE_CLASSIC),
            DeviceListActivity.newIntent(c),
            DeviceNameEditActivity.newIntent(c, device),
            DeviceNameEditActivity.newIntentForRegister(c, device),
            DeviceOSAActivity.newIntent(c, aiid),
            DeviceResetActivity.newIntent(c, device.serialNumber, name),
            DeviceSettingActivity.newIntent(c, aiid),
            DeviceUnregisterActivity.newIntent(c, aiid, name),
            DeviceVoiceToneSettingsActivity.newIntent(c, aiid),
            DoNotDisturbPeriodActivity.newIntent(c, null),
            EditNameActivity.newIntentForUserName(c, LocalAccount.NICKNAME, true),
            EditWuwActivity.newIntent(c, null),
            MiniLinkDetailActivity.newIntent(c, miniLink),
            MiniLinkKidsModeSettingActivity.newIntent(c, miniLink),
            MiniLinkSelectListActivity.newIntent(c),
            QuickButtonSettingActivity.newIntent(c, aiid, ""),
            RnGuideActivity.newIntent(c, RnGuideActivity.Type.FIND_SERIAL),
            // SenaDetailActivity needs a Bluetooth-bonded headset in AccessoriesManager, which Robolectric has not.
            TalkFriendsListActivity.newIntent(c, miniLink),
            TalkReceiverActivity.newIntent(c, miniLink),
            TimezoneActivity.newIntent(c, "Asia/Seoul"),
            WUWActivity.newIntent(c, device),
            BluetoothOnActivity.newIntent(c),
            DeviceConnectActivityBLE.newIntent(c, "KakaoMini_0001", "00:11:22:33:44:55", false),
            DeviceConnectActivitySoftAP.newIntent(c, "KakaoMini_0001", false),
            DeviceScanActivity.newIntent(c),
            ShowSerialNoActivity.newIntent(c),
            TurnOnSpeakerActivity.newIntent(c),
            TutorialDoneActivity.newIntent(c, DeviceType.DEVICE_CLASSIC),
            TutorialKakaoTalkSettingActivity.newIntent(c, aiid, name),
            TutorialQuickButtonActivity.newIntent(c, aiid, name),
            WifiOnActivity.newIntent(c),
            ErrorReportEntryActivity.newIntent(c),
            ErrorReportGuideActivity.newIntent(c, DeviceType.DEVICE_CLASSIC),
            HexaErrorReportActivity.newIntent(c),
            MiniErrorReportActivity.newIntent(c),
            TvDetailActivity.newIntent(c, vendor, null),
        ))
    }
}
