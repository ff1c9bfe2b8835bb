/*
 * Binds one device to a list row for SettingsAdapter and connects the row's buttons to app-server
 * calls. inject fills in the name, status badges and product image. It shows the control strip
 * only for a device that is both default and alive. It wires the volume, stop and alarm buttons,
 * each of which first reports the click to the hosting TiaraPage when the context is one. Volume
 * and stop requests address the device by its id prefixed with "AIID". Their results are only
 * logged, except that a successful stop also shows a toast.
 */
package com.kakao.i.connect.device.config

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.databinding.ListItemMyDeviceBinding
import com.kakao.i.connect.service.inhouse.DeviceAlarmActivity
import com.kakao.i.connect.util.extension.getString
import com.squareup.picasso.Picasso
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class DeviceItem(
    private val device: Device,
    private val alarmCount: Int,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemMyDeviceBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemMyDeviceBinding =
        ListItemMyDeviceBinding::inflate

    /**
     * Direction is +1 from the volume-up button and -1 from volume-down. The subscription is not
     * kept: errors go to Timber.e and the result to Timber.d.
     */
    @SuppressLint("CheckResult")
    private fun adjustVolume(direction: Int) {
        api.updateVolume("AIID ${device.idString}", direction)
            .subscribeBy({ Timber.e(it) }, { Timber.d(it.toString()) })
    }

    private fun startAlarmActivity(device: Device, context: Context) =
        context.startActivity(DeviceAlarmActivity.newIntent(context, device.idString, device.deviceProfile.name))

    @SuppressLint("CheckResult")
    private fun stopPlaying() {
        api.stopPlaying(
            "AIID ${device.idString}"
        ).subscribeBy(
            { Timber.e(it) }
        ) {
            // Uses the application context, so the toast does not depend on the row's view still
            // being attached.
            Toast.makeText(ConnectApp.appContext, R.string.stopped_playing_selected_device, Toast.LENGTH_SHORT).show()
        }
    }

    override fun inject(binding: ListItemMyDeviceBinding) = with(binding) {
        // A device that is not both default and alive gets the non-default top and bottom padding.
        // Left and right padding are kept as they are.
        if (!device.isDefault || !device.isAlive) {
            val padding = deviceContainer.context.resources.getDimensionPixelSize(R.dimen.device_container_padding_non_default)
            deviceContainer.setPadding(deviceContainer.paddingLeft, padding, deviceContainer.paddingRight, padding)
        }

        name.text = device.deviceProfile.name
        defaultDevice.visibility = if (device.isDefault) VISIBLE else GONE
        offline.visibility = if (!device.isAlive) VISIBLE else GONE
        ivDisturb.visibility = if (DoNotDisturb.isActivatedDevice(device.idString)) VISIBLE else GONE
        Picasso.get().load(device.productType.photoUrl).into(image)
        controls.root.run {
            background = null
            // The same condition as the padding check: a default device that is offline still
            // hides the controls.
            visibility = if (device.isDefault && device.isAlive) VISIBLE else GONE
            controls.volup.run {
                contentDescription = getString(R.string.cd_volume_up)
                setOnClickListener {
                    (it.context as? TiaraPage)?.trackClick {
                        action.name = "볼륨조절 클릭"
                        click.copy = "볼륨 크게"
                        click.layer("volumeup")
                    }
                    adjustVolume(1)
                }
            }

            controls.voldown.run {
                contentDescription = getString(R.string.cd_volume_down)
                setOnClickListener {
                    (it.context as? TiaraPage)?.trackClick {
                        action.name = "볼륨조절 클릭"
                        click.copy = "볼륨 작게"
                        click.layer("volumedown")
                    }
                    adjustVolume(-1)
                }
            }
            controls.stop.run {
                contentDescription = getString(R.string.cd_stop)
                setOnClickListener {
                    (it.context as? TiaraPage)?.trackClick {
                        click.copy = "정지"
                        click.layer("stop")
                    }
                    stopPlaying()
                }
            }
            controls.alarm.run {
                contentDescription = getString(R.string.title_alarm)
                setOnClickListener {
                    (it.context as? TiaraPage)?.trackClick {
                        click.copy = "알람"
                        click.layer("alarm")
                    }
                    startAlarmActivity(device, it.context)
                }
            }
            // An empty string rather than "0" when there are no alarms, so no count appears.
            controls.alarmCount.text = if (alarmCount > 0) "$alarmCount" else ""
        }
        // The accessibility label appends the default badge's text to the name for the default
        // device, for example the name followed by that badge text.
        val label = if (device.isDefault) "${device.deviceProfile.name} ${binding.defaultDevice.text}"
        else "${device.deviceProfile.name}"

        // Clearing the listener first stops a reused binding from keeping a previous item's
        // handler when this item has no action.
        root.setOnClickListener(null)
        action?.run {
            root.setOnClickListener(this::invoke)
        }
        // The label is filled into the cd_button format string.
        root.contentDescription = root.context.getString(R.string.cd_button, label)
    }
}
