/*
 * Shows a kids-mode settings list for one MiniLink device, passed in as intent extras. Each
 * onResume drops the previous device and fetches it again: a local device is looked up by id,
 * while a remote one is asked to refresh its state and then awaited on a subject for up to five
 * seconds. Every path ends in onMiniLinkDeviceFetched, which stores the device, adds the
 * connection listener and rebuilds the list through loadItems. The listener is removed in onPause,
 * and a client connection opened in onCreate is closed in onDestroy.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.KakaoI
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.ConnectionStateChangeListener
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.accessory.minilink.handler.MiniLinkInterfaceHandler
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.DescriptionWithTitle
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import com.kakao.i.connect.util.AppUtils
import com.kakao.i.iot.IoTController
import com.kakao.i.iot.SimpleEndPoint
import com.kakao.i.iot.Target
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MiniLinkKidsModeSettingActivity : BaseSettingListActivity() {

    companion object {
        private const val TAG = "MiniLinkKidsModeSetting"

        /**
         * Only a RemoteMiniLinkDevice gets owner extras. onResume needs both owner id and serial
         * for its remote path, so a non-local device without them ends up with no device and an
         * empty list.
         */
        fun newIntent(context: Context, miniLinkDevice: MiniLinkDevice): Intent {
            return Intent(context, MiniLinkKidsModeSettingActivity::class.java)
                .putExtra("DEVICE_NAME", miniLinkDevice.displayName)
                .putExtra("com.kakao.i.accessory.EXTRA_ID", miniLinkDevice.id)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_SERIAL", miniLinkDevice.serialNumber)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE", miniLinkDevice.type)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_SUBTYPE", miniLinkDevice.deviceId)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", miniLinkDevice.isLocal)
                .apply {
                    if (miniLinkDevice is RemoteMiniLinkDevice) {
                        putExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_ID", miniLinkDevice.ownerId)
                        putExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_NAME", miniLinkDevice.ownerName)
                    }
                }
        }
    }

    /**
     * Set only when onCreate started the client connection itself, so onDestroy closes just a
     * connection this screen opened.
     */
    private var disconnectDownChannelOnDestroy = false

    override val tiaraPage: Tiara.Event = Tiara.pageOf(
        "키즈 모드 설정 상세 페이지",
        "minilinkxkidsmodesettings",
        "MiniLinkX"
    )

    internal var miniLinkDevice: MiniLinkDevice? = null

    /**
     * Any connection state change rebuilds the list, so the switch re-reads kidsMode. Unpairing
     * leaves for the device list.
     */
    private val connectionListener = object : ConnectionStateChangeListener {
        override fun onConnectionStateChanged(accessory: AbsAccessory, state: Int) {
            reloadItems()
        }

        override fun onUnpaired(accessory: AbsAccessory) {
            Timber.tag(TAG).d("MiniLinkKidsModeSettingActivity onUnpaired()")
            AppUtils.goDeviceListActivity(this@MiniLinkKidsModeSettingActivity)
        }
    }

    /**
     * Cleared at the start of each onResume lookup and set once that lookup finishes, whether or
     * not it found a device.
     */
    private var fetched: Boolean = false

    private fun checkMiniLinkUnpaired() {
        val id = intent?.getStringExtra("com.kakao.i.accessory.EXTRA_ID")
        // A missing extra counts as local, the same default onResume uses, so both agree on which
        // lookup applies.
        val isLocal = intent?.getBooleanExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", true) ?: true
        Timber.tag(TAG).d("checkMiniLinkUnpaired() = $id, $isLocal, $miniLinkDevice")
        val unpaired = AppUtils.checkMiniLinkUnpairedById(id, isLocal)
        if (unpaired) {
            AppUtils.goDeviceListActivity(this)
        }
    }

    /**
     * The unpaired check runs on every rebuild. Until a device is fetched, return@apply leaves the
     * list empty.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            checkMiniLinkUnpaired()
            val miniLinkDevice = miniLinkDevice ?: return@apply
            // The enabled lambda is always true and the checked state is read from the device. A
            // toggle is logged to Tiara before updateKidsMode sends the new value.
            add(SimpleSwitch(R.string.kids_mode_title,
                { true },
                { miniLinkDevice.kidsMode },
                { _, checked ->
                    trackToggle(
                        "키즈 모드", checked,
                        "기기별 키즈 모드 설정 클릭"
                    )
                    miniLinkDevice.updateKidsMode(checked)
                })
            )
            add(Divider())
            add(SimpleItem(R.string.kids_mode_guide_profile_title) {
                startActivity(KidsMainActivity.newIntent(this@MiniLinkKidsModeSettingActivity))
            })
            add(Margin(20))
            add(SectionHeader(R.string.kids_mode_guide_section_title))
            add(DescriptionWithTitle(
                R.string.kids_mode_guide_setting_title,
                R.string.kids_mode_guide_setting_description,
                topPaddingInDp = 16f,
                backgroundColorResId = R.color.white
            ))
            add(DescriptionWithTitle(
                R.string.kids_mode_guide_profile_title,
                R.string.kids_mode_guide_profile_description,
                bottomPaddingInDp = 16f,
                backgroundColorResId = R.color.white))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.kids_mode_setting))
        setSubtitle(intent.getStringExtra("DEVICE_NAME") ?: "")
        // Connects only when the client is not already connected and records that fact, so an
        // existing connection is left open on destroy.
        KakaoI.suite.kakaoIClient.takeIf { !it.isConnected }?.apply {
            disconnectDownChannelOnDestroy = true
            connect()
        }
        updatePage(false) {
            pageMeta {
                // A MINILINKSOM device maps to "kongsuni", and no device maps to an empty type.
                type = when (miniLinkDevice?.miniLinkDeviceType) {
                    MiniLinkDevice.Type.MINILINK -> "minilink"
                    MiniLinkDevice.Type.MINILINKSOM -> "kongsuni"
                    null -> ""
                }
            }
        }
    }

    override fun onDestroy() {
        // The flag decides whether the client is disconnected, so a connection that existed before
        // this screen stays open.
        KakaoI.suite.kakaoIClient.takeIf { disconnectDownChannelOnDestroy }?.disconnect()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Removed while paused so state changes don't rebuild a hidden list. onResume adds it
        // again after the fetch.
        miniLinkDevice?.minusAssign(connectionListener)
    }

    override fun onResume() {
        super.onResume()
        showProgressDialog()
        // Clearing the old device and listener first keeps a stale device from showing or getting
        // events while the new fetch runs.
        miniLinkDevice?.minusAssign(connectionListener)
        miniLinkDevice = null
        fetched = false
        val id = intent?.getStringExtra("com.kakao.i.accessory.EXTRA_ID")
        val isLocal = intent?.getBooleanExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", true) ?: true
        if (isLocal) {
            onMiniLinkDeviceFetched(AccessoriesManager.miniLinkOf(id))
        } else {
            val ownerId: String? = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_ID")
            val ownerName: String = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_NAME") ?: ""
            val serial = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_SERIAL")
            // The type is normalized through findByEndpointType. An unrecognized or missing value
            // falls back to MINILINK, so an unknown type string becomes MINILINK's endpointType.
            val type = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE")?.let {
                MiniLinkDevice.Type.findByEndpointType(it)?.endpointType
            } ?: MiniLinkDevice.Type.MINILINK.endpointType
            // A missing subtype is sent as an empty string.
            val deviceId = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_SUBTYPE") ?: ""
            if (ownerId != null && serial != null) {
                // Ask the owner's device to report its state, then wait for it to arrive
                IoTController {
                    RefreshStateRequired(
                        Target(ownerId),
                        listOf(SimpleEndPoint().apply {
                            endpointType = type
                            endpointId = serial
                            endpointSubtype = deviceId
                        })
                    )
                }
                // Only the first remote device with the same serial and type is taken. If none
                // arrives within 5000 ms, the timeout errors and the screen gets no device. The
                // owner name from the intent is copied onto the received device.
                MiniLinkInterfaceHandler.remoteMiniLinkDevicesSubject
                    .ofType(RemoteMiniLinkDevice::class.java)
                    .filter { serial == it.serialNumber && type == it.type }
                    .take(1)
                    .timeout(5000, TimeUnit.MILLISECONDS)
                    .subscribeBy(
                        onError = {
                            Timber.e(it)
                            onMiniLinkDeviceFetched(null)
                        },
                        onNext = {
                            it.ownerName = ownerName
                            onMiniLinkDeviceFetched(it)
                        })
            } else {
                // Without an owner id or serial no request is sent, and the fetch ends at once
                // with no device.
                onMiniLinkDeviceFetched(null)
            }
        }
    }

    /**
     * Every lookup path calls this, so the progress dialog shown in onResume is always hidden. The
     * listener is added only when a device was found.
     */
    internal fun onMiniLinkDeviceFetched(miniLinkDevice: MiniLinkDevice?) {
        hideProgressDialog()
        this.miniLinkDevice = miniLinkDevice
        fetched = true
        miniLinkDevice?.plusAssign(connectionListener)
        reloadItems()
    }
}
