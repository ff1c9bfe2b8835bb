/*
 * Shows the user's speakers, MiniLink devices and Sena accessories as one settings list, with a
 * header and add button for each section. fetchDevices asks the app server for the speaker list,
 * the alarm count of the alive default speaker and the remote MiniLink accessories, then stores
 * the combined result and calls reloadItems. loadItems builds the sections from that stored state,
 * plus the local accessory lists held by AccessoriesManager, but only after a fetch has finished.
 * Connection-state and settings listeners are added in doAfterCheckingPermissions and removed in
 * onPause, and each callback only rebuilds the list. onCreate opens the client connection if
 * needed, and onDestroy closes it only in that case.
 */
package com.kakao.i.connect.device.config

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.KakaoI
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.device.registration.DeviceScanActivity
import com.kakao.i.connect.main.clear
import com.kakao.i.connect.util.Badge
import com.kakao.i.council.SystemController
import com.kakao.i.nearby.ble.BLEUtils
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class DeviceListActivity : BaseSettingListActivity(),
    AccessoriesManager.ConnectionStateChangedListener,
    SystemController.OnSettingsUpdatedListener {

    /**
     * Set only when onCreate had to open the client connection itself, so onDestroy never closes a
     * connection that was already open before this screen.
     */
    private var disconnectDownChannelOnDestroy = false
    /**
     * Gates loadItems. It is false while a fetch is running and true once it ends, whether it
     * succeeded or failed, so the list stays empty until the first answer.
     */
    private var completeFetchDevices = false
    /**
     * Starts out already disposed, so the dispose call at the start of the first fetch does
     * nothing.
     */
    private var disposable = Disposables.disposed()
    /**
     * Stays null until the first successful fetch. A failed fetch leaves the previous list in
     * place.
     */
    private var devices: List<Device>? = null
    /**
     * Keyed by device idString. Only the default device gets an entry, and any other device shows
     * 0 alarms.
     */
    private var alarmCount = mutableMapOf<String, Int>()
    private var remoteMiniLinkDevices = emptyList<RemoteMiniLinkDevice>()

    companion object {
        const val MINILINK_TYPE = "com.kakao.i.connect.device.config.extra.MINILINK_TYPE"

        fun newIntent(context: Context): Intent {
            return Intent(context, DeviceListActivity::class.java)
                .putExtra("TITLE", context.getString(R.string.manage_device))
        }
    }

    override val tiaraPage =
        Tiara.pageOf("기기 관리", "devicemanage")

    fun fetchDevices() {
        completeFetchDevices = false
        // Cancels a fetch that is still pending, so an older reply can't land after a newer one
        // and overwrite it.
        disposable.dispose()
        // Only a device that is both default and alive gets an alarm request. For example, if the
        // default speaker is offline, no request is made and the count is 0.
        val devicesWithStatus = api.getDevices()
            .map { it.devices }
            .flatMap { devices ->
                val defaultDevice =
                    devices.find { it.isDefault && it.isAlive }
                (defaultDevice?.let {
                    api.getAlarms("AIID ${it.idString}", "HeyKakaoV1.alarm")
                        .map { it.alarms.size }
                        .onErrorReturn { 0 }
                } ?: Single.just(0))
                    .map { devices to it }
            }
        val remoteDevices = connectApi.getOuterAccessories("AIID ${KakaoI.getAIID()}")
            .map { it.convert() }
            .onErrorReturn { emptyList() }

        // Waits for both requests and packs the results into (speakers, default alarm count,
        // remote MiniLinks).
        disposable = Single.zip(devicesWithStatus, remoteDevices, { pair, list ->
            Triple(pair.first, pair.second, list)
        }).subscribeBy({
            // Marked complete even on error, so loadItems still builds the sections from whatever
            // state is left. On a first failure that is the empty-speaker view.
            completeFetchDevices = true
            showError(it)
        }, {
            this.devices = it.first
            // Cleared first so a speaker that is no longer the default doesn't keep its old count.
            alarmCount.clear()
            it.first.filter { it.isAlive }.forEach { device ->
                KakaoI.suite.systemController.requestSyncClient(device.idString)

                if (device.isDefault) {
                    alarmCount[device.idString] = it.second
                }
            }

            it.third.forEach {
                // Looked up in the list just stored. A remote device whose owner isn't in that
                // list keeps the state the server reported.
                val device = devices?.find { candidate -> candidate.idString == it.ownerId }
                if (device != null && device.isAlive.not()) {
                    //소유 디바이스가 오프라인이면 미니링크 디바이스의 연결 상태를 0으로 설정
                    it.connectionState = BluetoothProfile.STATE_DISCONNECTED
                }
            }

            remoteMiniLinkDevices = it.third
            completeFetchDevices = true
            // Rebuilds the list through loadItems, which now passes the completeFetchDevices gate.
            reloadItems()
        }).addTo(disposables)
    }

    private fun onRegisterNewDevice() {
        startActivity(DeviceScanActivity.newIntent(this))
    }

    /**
     * The two listeners added here are removed in onPause.
     */
    override fun doAfterCheckingPermissions() {
        AccessoriesManager.addConnectionStateChangedListener(this)
        KakaoI.suite.systemController.addListener(this)
        fetchDevices()
    }

    private fun addDevices(items: MutableList<SettingsAdapter.ViewInjector<*>>) {
        // A null list and an empty list both fall through to the run block below, which shows the
        // empty placeholder.
        devices?.takeIf { it.isNotEmpty() }?.let {
            items.add(
                DeviceListHeader(getString(R.string.speaker)) {
                    trackClick {
                        click.copy = "기기 추가"
                        click.layer("add")
                    }
                    onRegisterNewDevice()
                }
            )

            items.addAll(
                it.mapIndexed { index, device ->
                    val alarm = alarmCount[device.idString] ?: 0
                    DeviceItem(device, alarm) {
                        trackClick {
                            click.copy = "연결된 기기목록"
                            click.layer("devicelist")
                            // ordNum is 1-based, so the first speaker is reported as 1.
                            click.ordNum = index + 1
                        }
                        startActivity(DeviceSettingActivity.newIntent(this, device.idString))
                    }
                }.decorateMargin(8)
            )

            // The default-device note and its change button appear only when there are at least
            // two speakers. Closing the picker fetches again, so the new default and its alarm
            // count show up.
            if(devices!!.size > 1) {
                items.add(
                    DescriptionWithButton(R.string.default_device_description, R.string.modify) {
                        trackClick {
                            click.copy = "변경"
                            click.layer("change")
                        }
                        DefaultDeviceSelectFragment().apply {
                            onDismiss = { fetchDevices() }
                        }.show(supportFragmentManager, "DefaultDeviceSelectFragment")
                    }
                )
            }
        } ?: run {
            items.add(DeviceListHeader(getString(R.string.speaker)))
            items.add(EmptyDevicesList {
                trackClick {
                    click.copy = "기기추가 이미지"
                    click.layer("add")
                }
                onRegisterNewDevice()
            })
        }
    }


    private fun addMinkLinks(items: MutableList<SettingsAdapter.ViewInjector<*>>) {
        // Without BLE support the whole MiniLink section, header included, is left out.
        if (BLEUtils.isAvailableFeature(this).not()) return

        items.add(Margin(32))

        items.add(
            DeviceListHeader(getString(R.string.minilink_series)) {
                trackClick {
                    action.name = "미니링크 시리즈 추가 버튼 클릭"
                    click.copy = "추가"
                    click.layer("add")
                }
                startActivity(MiniLinkSelectListActivity.newIntent(this))
            }
        )

        // sortedBy is stable, so the later sort by type is the main order and the earlier sort is
        // kept within each type. Because false sorts before true, local devices come before remote
        // ones of the same type, and the types follow the enum's declaration order.
        val miniLinkDevices = (AccessoriesManager.miniLinkDevices + remoteMiniLinkDevices)
            .sortedBy { !it.isLocal }
            .sortedBy { it.miniLinkDeviceType }

        if (miniLinkDevices.isNotEmpty()) {
            // 타입별 표시된 미니링크 수
            val result = mutableMapOf<MiniLinkDevice.Type, Int>()
            miniLinkDevices.forEachIndexed { idx, device ->
                if (idx > 0) {
                    // Margins go only between entries, never before the first one.
                    items.add(Margin(8))
                }

                items.add(BondedAccessoryItem(device) {
                    trackClick {
                        action.name = "미니링크 시리즈 연결된 기기목록 클릭"
                        click.copy = "연결된 기기목록"
                        click.layer("devicelist")
                        click.ordNum = idx + 1
                        eventMeta {
                            type = when (device.miniLinkDeviceType) {
                                MiniLinkDevice.Type.MINILINK -> "minilink"
                                MiniLinkDevice.Type.MINILINKSOM -> "kongsuni"
                            }
                        }
                    }
                    startActivity(MiniLinkDetailActivity.newIntent(this, it as MiniLinkDevice))
                })

                val type = device.miniLinkDeviceType
                val count = result[type] ?: 0
                result[type] = count + 1
            }

            // Each type with no listed device gets its own product banner after the device
            // entries.
            MiniLinkDevice.Type.values().forEach { type ->
                if ((result[type] ?: 0) == 0) {
                    items.add(Margin(8))
                    items.add(RnEmpty(type) {
                        trackClick {
                            action.name = "미니링크 시리즈 제품 보러가기"
                            click.copy = "제품 보러가기"
                            click.layer("bannerlist")
                            click.ordNum = MiniLinkDevice.Type.MINILINK.ordinal + 1
                            eventMeta {
                                this.type = when (type) {
                                    MiniLinkDevice.Type.MINILINK -> "minilink"
                                    MiniLinkDevice.Type.MINILINKSOM -> "kongsuni"
                                }
                            }
                        }
                    })
                }
            }
        } else {
            // With no MiniLink devices at all, both type banners are shown, separated by a margin.
            items.add(RnEmpty(MiniLinkDevice.Type.MINILINK) {
                trackClick {
                    action.name = "미니링크 시리즈 제품 보러가기"
                    click.copy = "제품 보러가기"
                    click.layer("bannerlist")
                    click.ordNum = MiniLinkDevice.Type.MINILINK.ordinal + 1
                    eventMeta { type = "minilink" }
                }
            })

            items.add(Margin(8))

            items.add(RnEmpty(MiniLinkDevice.Type.MINILINKSOM) {
                trackClick {
                    action.name = "미니링크 시리즈 제품 보러가기"
                    click.copy = "제품 보러가기"
                    click.layer("bannerlist")
                    click.ordNum = MiniLinkDevice.Type.MINILINK.ordinal + 1
                    eventMeta { type = "kongsuni" }
                }
            })
        }
    }

    private fun addAccessories(items: MutableList<SettingsAdapter.ViewInjector<*>>) {
        items.add(Margin(32))

        items.add(
            DeviceListHeader(getString(R.string.accessory)) {
                trackClick {
                    click.copy = "액세서리 추가"
                    click.layer("add")
                }
                startActivity(Intent(this, AccessoryBtcGuideActivity::class.java))
            }
        )

        // Only local Sena accessories are listed, ordered by display name.
        val senaDevices = AccessoriesManager.senaDevices.sortedBy { it.displayName }
        if (senaDevices.isNotEmpty()) {
            senaDevices.forEachIndexed { idx, device ->
                if (idx > 0) {
                    items.add(Margin(8))
                }

                items.add(BondedAccessoryItem(device) {
                    trackClick {
                        click.copy = "액세서리 상세"
                        click.layer("accessoryinfo")
                        click.ordNum = idx + 1
                        eventMeta { type = "sena" }
                    }
                    startActivity(SenaDetailActivity.newIntent(this, it))
                })
            }
        } else {
            // Shown in place of entries when there are no accessories.
            items.add(Description(R.string.accessory_description))
        }
    }

    /**
     * Returns an empty list until a fetch has finished. After that, the sections are always added
     * in this order: speakers, MiniLinks, accessories.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> =
        mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            if (completeFetchDevices) {
                addDevices(this)
                addMinkLinks(this)
                addAccessories(this)
            }
        }

    /**
     * Rebuilds from the data already stored without fetching again, so local accessory changes
     * show at once.
     */
    override fun onConnectionStateChanged() {
        reloadItems()
    }

    /**
     * The arguments are ignored, and any settings update simply redraws the stored data.
     */
    override fun onSettingsUpdated(aiid: String, settings: Map<String, String>) {
        reloadItems()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // Runs after the base class handles the content change and turns off the ripple effect on
        // the adapter.
        adapter.setRippleEffectEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opening this screen clears the device-management badge.
        Badge.DEVICE_MANAGEMENT.clear()

        val client = KakaoI.suite.kakaoIClient
        // Opens the connection only if it isn't open, and records that so onDestroy can close it.
        if (client.isConnected.not()) {
            disconnectDownChannelOnDestroy = true
            client.connect()
        }
    }

    override fun onDestroy() {
        val client = KakaoI.suite.kakaoIClient
        if (disconnectDownChannelOnDestroy) {
            // Called before super.onDestroy, and only for a connection this screen opened.
            client.disconnect()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // These undo the registrations made in doAfterCheckingPermissions, so no callback reaches
        // the screen while it is paused.
        AccessoriesManager.removeConnectionStateChangedListener(this)
        KakaoI.suite.systemController.removeListener(this)
        super.onPause()
    }
}
