/*
 * Shows one speaker's settings as a list built by loadItems. onResume shows a progress dialog and
 * asks DeviceSettingViewModel to fetch the device by the AIID extra. The deviceInfo observer in
 * onCreate hides the dialog, sets the title to the device name and stores the result, which
 * loadItems reads. A settingsUpdatedSubject emission for the same AIID calls reloadItems, and
 * updateLocation refetches after saving. Rows either open other screens or call the api directly
 * for volume and stop, and each subscription is added to disposables.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceLocation
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.databinding.ListItemDeviceControlBinding
import com.kakao.i.connect.device.registration.DeviceScanActivity
import com.kakao.i.connect.service.inhouse.DeviceAlarmActivity
import com.kakao.i.connect.service.inhouse.DeviceServiceSettingBaseActivity
import com.kakao.i.connect.service.inhouse.DeviceType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * Settings hub of one registered speaker: remote controls, setting info, connection, services and
 * the rest. Everything shown comes from DeviceSettingViewModel.deviceInfo.
 */
class DeviceSettingActivity : BaseSettingListActivity() {

    /**
     * newIntent is how the AIID is passed in; a launch without the extra leaves aiid as an empty
     * string through orEmpty.
     */
    companion object {
        private const val EXTRA_AIID = "AIID"

        fun newIntent(context: Context, aiid: String): Intent =
            Intent(context, DeviceSettingActivity::class.java).putExtra(EXTRA_AIID, aiid)
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("기기 설정", "devicesetting")

    private val viewModel: DeviceSettingViewModel by viewModels()

    private val aiid: String by lazy { intent?.getStringExtra(EXTRA_AIID).orEmpty() }

    /**
     * Set only by the deviceInfo observer in onCreate; until then it is null and loadItems returns
     * an empty list.
     */
    private var deviceInfo by autoReload<DeviceInfo>()

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // Returning from apply still returns the list, so a null deviceInfo yields no rows
            // instead of failing.
            val deviceInfo = deviceInfo ?: return@apply
            val device = deviceInfo.device
            // Only the product type name KE-H200 counts as hexa; any other name, unknown ones
            // included, falls back to classic. The result is passed to the alarm, kids mode and
            // service screens.
            val deviceType = if (device.productType.name == "KE-H200") DeviceType.DEVICE_HEXA else DeviceType.DEVICE_CLASSIC

            // The first row is the remote control. Its listeners capture device and deviceInfo
            // from this build, so they act on the values of the most recent loadItems call.
            add(object : SettingsAdapter.ViewInjector<ListItemDeviceControlBinding> {
                override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDeviceControlBinding =
                    DeviceControlBindingInflater

                override fun inject(binding: ListItemDeviceControlBinding) {
                    binding.volup.setOnClickListener {
                        trackClick(VolumeUpTrackClick)
                        adjustVolume(device, 1)
                    }
                    binding.voldown.setOnClickListener {
                        trackClick(VolumeDownTrackClick)
                        adjustVolume(device, -1)
                    }
                    binding.stop.setOnClickListener {
                        trackClick(StopTrackClick)
                        // The result is moved to the main thread before either handler runs.
                        api.stopPlaying("AIID ${device.idString}")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(onError = StopPlayingErrorHandler, onSuccess = StopPlayingResultToast)
                            .addTo(disposables)
                    }
                    // Shows the alarm count of the fetched deviceInfo; it changes only when the
                    // list is rebuilt.
                    binding.alarmCount.text = deviceInfo.alarms.size.toString()
                    binding.alarm.setOnClickListener {
                        trackClick(AlarmTrackClick)
                        startActivity(DeviceAlarmActivity.newIntent(this@DeviceSettingActivity, device.idString, device.deviceProfile.name, deviceType == DeviceType.DEVICE_HEXA))
                    }
                }
            })

            add(Margin(20))
            add(SectionHeader(R.string.setting_group_info))
            add(SimpleItem(R.string.input_device_name, device.deviceProfile.name) {
                trackClick(NameTrackClick)
                startActivity(DeviceNameEditActivity.newIntent(this@DeviceSettingActivity, device))
            })
            add(Divider())
            add(SimpleItem(getString(R.string.title_my_location), deviceInfo.location.displayAddress.orEmpty()) {
                trackClick(LocationTrackClick)
                UpdateLocationAction(this@DeviceSettingActivity, device).invoke()
            })
            add(Divider())
            add(SimpleItem(getString(R.string.timezone), deviceInfo.timeZoneItem?.label.orEmpty()) {
                trackClick(TimezoneClickTrack)
                startActivity(TimezoneActivity.newIntent(this@DeviceSettingActivity, device.deviceProfile.timezoneCode.orEmpty()))
            })
            add(Divider())
            // The wake word from the view model takes precedence. When it is null, the profile's
            // display name is shown, or an empty label if that is null too.
            add(SimpleItem(getString(R.string.enable_wake_words), viewModel.getWakeWord(device.idString) ?: device.deviceProfile.wuwDisplayName.orEmpty()) {
                trackClick(WuwClickTrack)
                WuwLaunch(this@DeviceSettingActivity, device).invoke()
            })
            add(Divider())
            add(SimpleItem(R.string.device_tone) {
                trackClick(VoiceToneClickTrack)
                VoiceToneLaunch(this@DeviceSettingActivity, device.idString).invoke()
            })
            add(Divider())
            // The ON/OFF label is read from DoNotDisturb when the list is built, not from
            // deviceInfo, so it refreshes only on reload.
            add(SimpleItem(R.string.do_not_disturb_mode, if (DoNotDisturb.isActivatedDevice(device.idString)) "ON" else "OFF") {
                trackClick(DoNotDisturbTrackClick)
                StartDoNotDisturbAction(this@DeviceSettingActivity, device).invoke()
            })
            add(Divider())
            add(SimpleItem(R.string.quick_button_setting, deviceInfo.quickButtonAction) {
                startActivity(QuickButtonSettingActivity.newIntent(this@DeviceSettingActivity, device.idString, deviceInfo.quickButtonAction))
            })
            add(Divider())
            add(SimpleItem(R.string.kids_mode_title, if (deviceInfo.kidsMode) "ON" else "OFF") {
                trackClick(KidsModeTrackClick)
                startActivity(DeviceKidsModeSettingActivity.newIntent(this@DeviceSettingActivity, device.deviceProfile.name, device.idString, deviceType))
            })

            add(Margin(20))
            add(SimpleItem(R.string.setup_wifi) {
                trackClick(NetworkTrackClick)
                startActivity(DeviceScanActivity.newIntent(this@DeviceSettingActivity))
            })

            // One row per linked provider that is not unlinked; the talk link has its own click.
            val activations = deviceInfo.providerActivationResult.providers
            // Example: providers a, b and c, with activation a in a linked state, b in
            // STATE_UNLINKED and no entry for c, give a single row for a.
            val providers = deviceInfo.accountLinkProviders.providers.filter { provider ->
                activations.any { it.name == provider.name && it.state != ProviderActivationResult.Provider.STATE_UNLINKED }
            }
            // The whole services section, including its alarm row, appears only when at least one
            // provider passes the filter.
            if (providers.isNotEmpty()) {
                add(Margin(20))
                add(SectionHeader(R.string.device_setting_group_services))
                add(SimpleItem("알람") {
                    trackClick(AlarmSettingTrackClick)
                    startActivity(DeviceAlarmActivity.newIntent(this@DeviceSettingActivity, device.idString, device.deviceProfile.name, deviceType == DeviceType.DEVICE_HEXA))
                })
                providers.forEach { provider ->
                    val displayName = provider.displayName ?: provider.name
                    add(Divider())
                    add(SimpleItem(displayName) {
                        if (provider.name == "talk") {
                            trackClick(TalkAccountLinkClick)
                        } else {
                            // The filter above kept only providers with a matching activation
                            // name, so first always finds one here.
                            trackClick(AccountLinkTrackClick(displayName, activations.first { it.name == provider.name }))
                        }
                        startActivity(DeviceServiceSettingBaseActivity.newIntent(this@DeviceSettingActivity, provider.name, device.idString, device.deviceProfile.name, deviceType))
                    })
                }
            }

            add(Margin(20))
            add(SectionHeader(R.string.device_setting_group_etc))
            add(SimpleItem(R.string.device_detail) {
                trackClick(MoreInfoTrackClick)
                startActivity(DeviceDetailActivity.newIntent(this@DeviceSettingActivity, device.idString))
            })
            add(Divider())
            add(SimpleItem(R.string.unregister_device) {
                startActivity(DeviceUnregisterActivity.newIntent(this@DeviceSettingActivity, device.idString, device.deviceProfile.name))
            })
        }
    }

    /**
     * adjust is +1 or -1 from the buttons above. No observeOn is applied, so the handlers run on
     * whatever thread the api emits on.
     */
    private fun adjustVolume(device: Device, adjust: Int) {
        api.updateVolume("AIID ${device.idString}", adjust)
            .subscribeBy(onError = AdjustVolumeErrorHandler, onSuccess = AdjustVolumeResultLogger)
            .addTo(disposables)
    }

    /**
     * Opens the do-not-disturb settings of the device.
     */
    internal fun startDoNotDisturbMode(device: Device) {
        startActivity(DeviceDoNotDisturbActivity.newIntent(this, device.idString))
    }

    /**
     * Stores this phone's current location as the device's location, then reloads the screen.
     */
    internal fun updateLocation(aiid: String) {
        // A null location ends the callback without sending a request. On success fetchDeviceInfo
        // is called again, and the deviceInfo observer then stores the new data that carries the
        // updated address.
        viewModel.getDeviceLocation().observe(this) { found ->
            found ?: return@observe
            api.setDeviceLocation("AIID $aiid", DeviceLocation.from(found))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { showError(it) }, onSuccess = { viewModel.fetchDeviceInfo(aiid) })
                .addTo(disposables)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the dialog shown in onResume; the assigned deviceInfo is what loadItems builds the
        // next list from.
        viewModel.deviceInfo.observe(this) {
            hideProgressDialog()
            setTitle(it.device.deviceProfile.name)
            deviceInfo = it
        }
        // Errors also close the progress dialog, so a failed fetch does not leave it open.
        viewModel.error.observe(this) {
            hideProgressDialog()
            showError(it, true)
        }
        viewModel.errorToast.observe(this) {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        }
        // Updates for other devices are dropped, and the rest are moved to the main thread before
        // reloadItems.
        viewModel.settingsUpdatedSubject
            .filter { it == aiid }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { reloadItems() }
            .addTo(disposables)
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, so values changed on another screen appear when the user
        // returns. The dialog is closed by the deviceInfo or error observer.
        showProgressDialog()
        viewModel.fetchDeviceInfo(aiid)
    }
}
