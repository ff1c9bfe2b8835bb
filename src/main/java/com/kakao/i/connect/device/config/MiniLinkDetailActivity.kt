/*
 * Shows one MiniLink device as a settings list and keeps that list in step with the device while
 * the screen is resumed. onResume fetches the device. A local one is looked up directly. A remote
 * one is requested through IoTController, and the screen waits for the matching report on
 * MiniLinkInterfaceHandler subjects. Every fetch lands in onMiniLinkDeviceFetched, which swaps the
 * connection listener, starts notifications (remote) or battery polling (local), loads owner
 * settings and rebuilds the rows through loadItems. onPause undoes all of this, so each resume
 * starts from a fresh fetch.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.ConnectionStateChangeListener
import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.accessory.minilink.handler.MiniLinkInterfaceHandler
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.response.InstanceResult
import com.kakao.i.connect.app.AppPhoneCallSettingActivity
import com.kakao.i.connect.app.PushSettingActivity
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.TitleOnlyButton
import com.kakao.i.connect.base.item.TwoLine
import com.kakao.i.connect.base.item.TwoLineButton
import com.kakao.i.connect.databinding.ActivityMiniLinkDetailBinding
import com.kakao.i.connect.databinding.ListItemRemotenBatteryBinding
import com.kakao.i.connect.databinding.ListItemRemotenFindDeviceBinding
import com.kakao.i.connect.databinding.ListItemRemotenUpdateBinding
import com.kakao.i.connect.databinding.ListItemSimpleTalkReceiverBinding
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.kakao.i.iot.Event
import com.kakao.i.iot.IoTController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Detail screen of one MiniLink series device, local (bonded to this phone) or remote (bonded to
 * another device of the user and driven through IoTController).
 */
class MiniLinkDetailActivity : BaseSettingListActivity() {

    companion object {
        private const val TAG = "MiniLinkDetail"

        /**
         * A getter rather than a stored tree: Timber.tag applies only to the next log call, so
         * each use of logger tags that call again.
         */
        internal val logger: Timber.Tree
            get() = Timber.tag(TAG)

        /**
         * Every extra written here is read back by this class: onCreate reads DEVICE_TYPE,
         * onResume reads EXTRA_ID and IS_LOCAL, and fetchRemoteDevice reads TITLE, SERIAL,
         * OWNER_ID and OWNER_NAME. DEVICE_SUBTYPE carries deviceId and is read by the subtype
         * getter.
         */
        fun newIntent(context: Context, miniLinkDevice: MiniLinkDevice): Intent {
            return Intent(context, MiniLinkDetailActivity::class.java)
                .putExtra("TITLE", miniLinkDevice.displayName)
                .putExtra("com.kakao.i.accessory.EXTRA_ID", miniLinkDevice.id)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_SERIAL", miniLinkDevice.serialNumber)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE", miniLinkDevice.type)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_SUBTYPE", miniLinkDevice.deviceId)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", miniLinkDevice.isLocal)
                .apply {
                    // Owner extras exist only for remote devices; they address the state requests.
                    if (miniLinkDevice is RemoteMiniLinkDevice) {
                        putExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_ID", miniLinkDevice.ownerId)
                        putExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_NAME", miniLinkDevice.ownerName)
                    }
                }
        }
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("미니링크 시리즈 상세", "minilinkdetail", "MiniLinkX")

    override val binding: ActivityMiniLinkDetailBinding by lazy {
        ActivityMiniLinkDetailBinding.inflate(layoutInflater)
    }

    /**
     * Endpoint type of the device this screen shows, resolved from the intent in onCreate.
     */
    internal var type: String? = null

    /**
     * Null until a fetch succeeds, and null again after a failed one; while it is null, loadItems
     * returns an empty list. Only onMiniLinkDeviceFetched and onNotification replace it.
     */
    internal var miniLinkDevice: MiniLinkDevice? = null

    /**
     * Not assigned in this class; the phone call row appears only while it is non-null and the
     * device is local.
     */
    internal var instanceResult: InstanceResult? = null

    /**
     * Supplies the receiver row's title, displayName first and name when that is null.
     */
    internal var talkProvider: AccountLinkProviders.Provider? = null

    /**
     * The receiver row is added only when its state equals STATE_ACTIVE, so null hides the row.
     */
    internal var talkActivation: ProviderActivationResult.Provider? = null

    /**
     * Cleared in onPause, so no remote report reaches a paused screen.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Kept apart from subscriptions so subscribeNotification can tell whether a live notification
     * stream already exists.
     */
    private var notificationDisposable: Disposable? = null

    /**
     * Used only for local devices; a new poll starts only when no job is active.
     */
    private var batteryPollingJob: Job? = null

    /**
     * Cancelled and relaunched on every successful fetch, so at most one owner settings load runs
     * at a time.
     */
    private var ownerSettingsJob: Job? = null

    /**
     * Any connection state change rebuilds the whole list, because the battery, update, find and
     * disconnect rows depend on connection state.
     */
    private val connectionListener = object : ConnectionStateChangeListener {
        override fun onConnectionStateChanged(accessory: AbsAccessory, state: Int) {
            reloadItems()
        }

        override fun onUnpaired(accessory: AbsAccessory) {
            logger.d("onUnpaired() : $accessory")
            finish()
        }
    }

    /**
     * These getters read the intent on each access; subtype becomes "" when its extra is missing,
     * so the state request always gets a string.
     */
    private val serial get() = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_SERIAL")

    private val ownerId get() = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_ID")

    private val subtype get() = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_SUBTYPE") ?: ""

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // With no device the apply block ends here and the screen shows an empty list.
            val miniLinkDevice = miniLinkDevice ?: return@apply
            val titleString = miniLinkDevice.displayName

            add(AccessoryConnectItem(miniLinkDevice, this@MiniLinkDetailActivity, false, ConnectClickTracker(this@MiniLinkDetailActivity)))
            // Battery is shown only while connected, since batteryLevel is read from the device at
            // bind time.
            if (miniLinkDevice.isConnected) {
                add(object : SettingsAdapter.ViewInjector<ListItemRemotenBatteryBinding> {
                    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemRemotenBatteryBinding = BatteryItemInflator

                    override fun inject(binding: ListItemRemotenBatteryBinding) {
                        binding.batteryView.percentage = miniLinkDevice.batteryLevel
                    }
                })
            }
            // An update in progress takes precedence. Otherwise the update row needs a connected
            // device whose currentVersion is below latestVersion. For example, current 3 with
            // latest 4 shows the row with value "4"; current 4 with latest 4 shows nothing.
            if (miniLinkDevice.isUpdating) {
                add(object : SettingsAdapter.ViewInjector<ListItemRemotenUpdateBinding> {
                    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemRemotenUpdateBinding = UpdateMessageItemInflator

                    override fun inject(binding: ListItemRemotenUpdateBinding) {
                        binding.progressBar.playAnimation()
                    }
                })
            } else if (miniLinkDevice.isConnected && miniLinkDevice.currentVersion < miniLinkDevice.latestVersion) {
                add(Divider())
                add(SimpleItem(R.string.remoten_update, miniLinkDevice.latestVersion.toString()) {
                    trackClick(if (miniLinkDevice.isLocal) LocalUpdateTrackEvent else RemoteUpdateTrackEvent)
                    AlertDialog.Builder(this@MiniLinkDetailActivity)
                        .setTitle(getString(R.string.remoten_device_update_title, titleString))
                        .setMessage(getString(R.string.remoten_device_update_msg, titleString))
                        .setPositiveButton(R.string.remoten_update) { _, _ ->
                            miniLinkDevice.update()
                            // Rebuilds at once so the rows reflect whatever state update() leaves
                            // on the device.
                            reloadItems()
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                })
            }
            // The find button is offered only when the device reports isAvailable.
            if (miniLinkDevice.isAvailable) {
                add(object : SettingsAdapter.ViewInjector<ListItemRemotenFindDeviceBinding> {
                    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemRemotenFindDeviceBinding = FindDeviceItemInflator

                    override fun inject(binding: ListItemRemotenFindDeviceBinding) {
                        binding.button.setOnClickListener {
                            trackClick(DeviceFindClick(titleString))
                            miniLinkDevice.findMe()
                        }
                    }
                })
            }

            add(Margin(20))
            // Index 0 is the speaker entry and index 1 the phone entry. getRouteIndex picks which
            // label the row shows, so it must return 0 or 1.
            val routes = arrayOf(
                R.drawable.ico_set_speaker to getString(R.string.remoten),
                R.drawable.ico_set_phone to getString(R.string.app_name)
            )
            add(SimpleItem(getString(R.string.remoten_route_dlg_message), routes[MiniLinkDetailActivityKt.getRouteIndex(miniLinkDevice)].second) {
                RnRoutePickerFragment().apply {
                    arguments = bundleOf(
                        RnRoutePickerFragment.KEY_ITEMS to routes,
                        RnRoutePickerFragment.KEY_SELECTED to MiniLinkDetailActivityKt.getRouteIndex(miniLinkDevice)
                    )
                    // Index 0, the speaker entry, passes true to updateAudioRoute, and any other
                    // index passes false. The list is then rebuilt to show the new label.
                    callback = { index ->
                        trackClick(SelectSpeakerTrackEvent(index))
                        miniLinkDevice.updateAudioRoute(index == 0)
                        reloadItems()
                    }
                }.show(supportFragmentManager, RnRoutePickerFragment.TAG)
            })
            // The favourite receiver row is shown only while the owner's talk link is active.
            if (talkActivation?.state == ProviderActivationResult.Provider.STATE_ACTIVE) {
                add(Divider())
                add(object : SettingsAdapter.ViewInjector<ListItemSimpleTalkReceiverBinding> {
                    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleTalkReceiverBinding = TalkReceiverItemInflator

                    override fun inject(binding: ListItemSimpleTalkReceiverBinding) {
                        // Binds on every rebind, so a changed favourite receiver appears after the
                        // next reloadItems. A missing receiver shows an empty message rather than
                        // null.
                        binding.title.text = talkProvider?.displayName ?: talkProvider?.name
                        binding.message.text = miniLinkDevice.talkFavoriteReceiver.orEmpty()
                        binding.root.setOnClickListener {
                            trackClick(TalkReceiverTrackEvent)
                            startActivity(TalkReceiverActivity.newIntent(this@MiniLinkDetailActivity, miniLinkDevice))
                        }
                    }
                })
            }
            add(Divider())
            add(SimpleItem(R.string.kids_mode_title) {
                trackClick(MiniLinkKidsModeTrackEvent)
                startActivity(MiniLinkKidsModeSettingActivity.newIntent(this@MiniLinkDetailActivity, miniLinkDevice))
            })
            // Phone calls go through this phone, so only the local device with its instance loaded
            // offers them.
            if (miniLinkDevice.isLocal && instanceResult != null) {
                add(Divider())
                add(SimpleItem(R.string.phone_call_service_setting) {
                    trackClick(PhoneCallTrackEvent)
                    startActivity(AppPhoneCallSettingActivity.newIntent(this@MiniLinkDetailActivity, titleString))
                })
            }
            add(Divider())
            add(SimpleItem(R.string.remoten_alarm_title) {
                trackClick(LowBatteryAlarmTrackEvent)
                startActivity(PushSettingActivity.newIntent(this@MiniLinkDetailActivity))
            })

            add(Margin(20))
            add(TwoLineButton.Builder(getString(R.string.remoten_where_serial_number))
                .setValue(miniLinkDevice.serialNumber)
                .setButtonText(R.string.copy)
                .setAction {
                    trackClick(SerialCopyTrackEvent)
                    CommonUtils.copyToClipboard(
                        this@MiniLinkDetailActivity,
                        "serial",
                        miniLinkDevice.serialNumber,
                        SerialCopiedToast(this@MiniLinkDetailActivity, this@MiniLinkDetailActivity, titleString)
                    )
                }
                .build())
            add(Divider())
            add(TwoLine(R.string.version_of_wares, miniLinkDevice.currentVersion.toString()))

            add(Margin(20))
            // Only a connected local device can be disconnected here; remote devices never get
            // this button.
            if (miniLinkDevice is LocalMiniLinkDevice && miniLinkDevice.isConnected) {
                add(TitleOnlyButton(R.string.btspeaker_disconnect) {
                    trackClick(DisconnectTrackClick)
                    miniLinkDevice.disconnectHeadset()
                })
                add(Divider())
            }
            // Removal runs only after the confirm button, through removeDevice.
            add(TitleOnlyButton(R.string.accessory_unbond) {
                trackClick(RemoveActionTrackEvent(titleString))
                AlertDialog.Builder(this@MiniLinkDetailActivity)
                    .setTitle(R.string.remoten_delete_confirm_title)
                    .setMessage(R.string.remoten_delete_confirm_msg)
                    .setPositiveButton(R.string.accessory_unbond_confirm) { _, _ -> removeDevice(miniLinkDevice) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            })
        }
    }

    /**
     * A local device is unbonded here and the screen closes. A remote one is destroyed through its
     * owner, and the screen waits up to 10 s for the outcome.
     */
    private fun removeDevice(miniLinkDevice: MiniLinkDevice) {
        // The wait for the outcome is subscribed before destroy() is called, so a fast reply
        // cannot be missed. take(1) keeps the first matching result. If none arrives within 10 s,
        // timeout raises an error that goes to the failure toast. The subscription is added to
        // disposables, not subscriptions, so onPause does not clear it.
        if (miniLinkDevice is RemoteMiniLinkDevice) {
            MiniLinkInterfaceHandler.destructionSubject
                .ofType(Pair::class.java)
                .filter(RemoveActionSerialMatch(miniLinkDevice))
                .take(1)
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = RemoveActionFailureToast(this, this),
                    onNext = RemoveActionResultHandler(this, this)
                )
                .addTo(disposables)
            miniLinkDevice.destroy()
        } else {
            // The bond is removed only when a bluetoothDevice exists, but the screen closes in
            // either case.
            miniLinkDevice.bluetoothDevice?.let { AccessoriesManager.removeBond(null, it, false) }
            finish()
        }
    }

    /**
     * type is assigned before super.onCreate, so it is already set for anything that runs during
     * the base's onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // An unknown or missing type falls back to the MINILINK endpoint type.
        type = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE")?.let {
            MiniLinkDevice.Type.findByEndpointType(it)?.endpointType
        } ?: MiniLinkDevice.Type.MINILINK.endpointType
        super.onCreate(savedInstanceState)
        binding.failTitle.setText(R.string.remoten_connect_fail_title)
        binding.failMsg.setText(R.string.remoten_connect_fail_desc)
    }

    override fun onResume() {
        super.onResume()
        // The progress dialog stays until onMiniLinkDeviceFetched hides it.
        showProgressDialog()
        val id = intent?.getStringExtra("com.kakao.i.accessory.EXTRA_ID")
        // A missing extra counts as a local device.
        val isLocal = intent?.getBooleanExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", true) ?: true
        // Each resume fetches again, because onPause dropped the listener, the subscriptions and
        // the jobs.
        if (isLocal) {
            onMiniLinkDeviceFetched(AccessoriesManager.miniLinkOf(id))
        } else {
            fetchRemoteDevice()
        }
    }

    /**
     * Asks the owner's device for its state and takes the first matching report; with none in
     * 5000 ms the screen shows the fetch failure.
     */
    private fun fetchRemoteDevice() {
        // The getters are copied into locals so the null checks smart-cast and the intent is read
        // once.
        val ownerId = ownerId
        val serial = serial
        if (ownerId == null || serial == null) {
            // Without an owner or serial no request can be addressed, so this is treated as a
            // failed fetch and the failure view is shown.
            onMiniLinkDeviceFetched(null)
            return
        }
        val displayName = intent?.getStringExtra("TITLE") ?: ""
        val ownerName = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_NAME") ?: ""
        // Subscribes before the request on the last line. take(1) ends the stream at the first
        // report that passes the filter, and timeout errors if that report takes longer than 5000
        // ms. The error branch passes null, which shows the fetch failure view.
        MiniLinkInterfaceHandler.remoteMiniLinkDevicesSubject
            .ofType(RemoteMiniLinkDevice::class.java)
            .filter(FilterMiniLinkDevice(serial, this))
            .take(1)
            .timeout(5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    FetchErrorLogger(it)
                    onMiniLinkDeviceFetched(null)
                },
                onNext = ApplyMiniLinkDeviceInfo(displayName, ownerName, this)
            )
            .addTo(subscriptions)
        // Sent only after the subscription exists, so the reply has a listener.
        IoTController(RefreshMiniLinkState(ownerId, this, serial, subtype))
    }

    /**
     * Every fetch ends here, failures with null.
     */
    internal fun onMiniLinkDeviceFetched(miniLinkDevice: MiniLinkDevice?) {
        hideProgressDialog()
        // The listener moves from the old device to the new one, so no device left behind keeps
        // calling reloadItems.
        this.miniLinkDevice?.minusAssign(connectionListener)
        this.miniLinkDevice = miniLinkDevice
        if (miniLinkDevice == null) {
            binding.fetchFailView.visible()
            binding.recyclerView.gone()
        } else {
            binding.fetchFailView.gone()
            binding.recyclerView.visible()
            miniLinkDevice.plusAssign(connectionListener)
            // Remote devices are refreshed by notifications and local ones by polling; a device
            // never gets both.
            if (miniLinkDevice is RemoteMiniLinkDevice) {
                subscribeNotification(miniLinkDevice)
            } else if (batteryPollingJob?.isActive != true) {
                batteryPollingJob = lifecycleScope.launch { pollBatteryLevel(miniLinkDevice, this@MiniLinkDetailActivity) }
            }
            ownerSettingsJob?.cancel()
            ownerSettingsJob = lifecycleScope.launch {
                try {
                    fetchOwnerSettingsBlock(this@MiniLinkDetailActivity, miniLinkDevice)
                } catch (e: Exception) {
                    FetchErrorLogger(e)
                }
            }
        }
        // Runs on failure too, so the rows of a previous device are cleared.
        reloadItems()
    }

    @Suppress("UNCHECKED_CAST")
    private fun subscribeNotification(miniLinkDevice: RemoteMiniLinkDevice) {
        // A null disposable gives null, which is not false, so a first call or a call after
        // onPause's dispose subscribes again; only a live stream returns early.
        if (notificationDisposable?.isDisposed == false) return
        IoTController(NotificationSubscribe(miniLinkDevice))
        // Items are pairs whose second value is cast to a list of events; only pairs passing
        // SerialNumberMatch reach onNotification.
        notificationDisposable = MiniLinkInterfaceHandler.remoteNotificationSubject
            .ofType(Pair::class.java)
            .filter(SerialNumberMatch(miniLinkDevice))
            .map { it.second as List<Event> }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = FetchErrorLogger, onNext = OnNotificationReference(this))
    }

    /**
     * A remote device reported a change: its state is fetched again.
     */
    internal fun onNotification(events: List<Event>) {
        logger.d("onNotification() : ${events.map { it.type }}")
        // Without owner or serial the notification is dropped silently, with no failure view.
        val ownerId = ownerId ?: return
        val serial = serial ?: return
        MiniLinkInterfaceHandler.remoteMiniLinkDevicesSubject
            .ofType(RemoteMiniLinkDevice::class.java)
            .filter(FilterMiniLinkDevice(serial, this))
            .take(1)
            .timeout(5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = FetchErrorLogger,
                onNext = {
                    it.deviceName = miniLinkDevice?.deviceName ?: it.deviceName
                    it.ownerName = (miniLinkDevice as? RemoteMiniLinkDevice)?.ownerName ?: it.ownerName
                    this.miniLinkDevice?.minusAssign(connectionListener)
                    this.miniLinkDevice = it
                    it.plusAssign(connectionListener)
                    reloadItems()
                }
            )
            .addTo(subscriptions)
        // Same order as fetchRemoteDevice: the request goes out after the listener is subscribed.
        IoTController(RefreshMiniLinkState(ownerId, this, serial, subtype))
    }

    override fun onPause() {
        super.onPause()
        // Remote devices are told to stop sending notifications while the screen is paused.
        miniLinkDevice?.let {
            it.minusAssign(connectionListener)
            if (it is RemoteMiniLinkDevice) {
                IoTController(UnsubscribeMiniLinkNotification(it))
            }
        }
        // clear rather than dispose, so the same composite accepts new subscriptions on the next
        // resume.
        subscriptions.clear()
        notificationDisposable?.dispose()
        batteryPollingJob?.cancel()
        ownerSettingsJob?.cancel()
    }
}
