/*
 * Shows one device's alarm ringtone and its alarm list, and lets the user reset the ringtone,
 * delete alarms or open the alarm picker. Each onResume fetches the device list, stores the chosen
 * device in currentDevice and passes it to selectDevice, which loads the ringtone and alarms into
 * the ringtone and alarms fields. loadItems builds the screen only from those two fields, so every
 * flow (load, delete, reset) updates them first and then calls reloadItems. Every request
 * subscription is added to disposables. Anything that reads currentDevice fails until a non-empty
 * device list has arrived.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog

import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.getApi
import com.kakao.i.appserver.response.Alarms
import com.kakao.i.appserver.response.Alarms.Alarm
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.appserver.response.Ringtones
import com.kakao.i.appserver.response.Ringtones.Ringtone
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleAlarm
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleLink
import com.kakao.i.connect.base.item.SimpleRingtone
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.util.StringUtils

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers

import org.apache.commons.lang3.tuple.Pair

import io.reactivex.Single

import timber.log.Timber

import java.util.Comparator

class DeviceAlarmActivity : BaseSettingListActivity() {
    companion object {
        /**
         * Packs the title, AIID, device name and device type into the intent; hexa = true stores
         * DEVICE_HEXA, otherwise DEVICE_CLASSIC.
         */
        fun newIntent(context: Context, aiid: String, name: String, hexa: Boolean = false): Intent {
            return Intent(context, DeviceAlarmActivity::class.java).apply {
                putExtra("TITLE", getString(R.string.title_device_alarm))
                putExtra("AIID", aiid)
                putExtra("DEVICE_NAME", name)
                putExtra("DEVICE_TYPE", if (hexa) DeviceType.DEVICE_HEXA else DeviceType.DEVICE_CLASSIC)
            }
        }
    }

    /**
     * Read once from the intent on first use; null when the extra is absent.
     */
    private val aiid: String? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("AIID")
    }
    /**
     * The safe cast gives null when the extra is missing or of another type, and tiaraPage then
     * leaves pageMeta.type null.
     */
    private val deviceType: DeviceType? by lazy {
        intent.getSerializableExtra("DEVICE_TYPE") as? DeviceType
    }
    /**
     * Set only in onResume when the device list is non-empty; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentDevice: Device
    var ringtone: Ringtone? = null
    /**
     * Stays null until the first load; loadItems treats null like an empty list.
     */
    private var alarms: List<Alarm>? = null

    override val tiaraPage: Tiara.Event by lazy {
        Tiara.pageOf("기기별 알람 설정", "devices", "alarm")
            .apply {
                pageMeta.type = when (deviceType) {
                    DeviceType.DEVICE_CLASSIC -> "mini"
                    DeviceType.DEVICE_HEXA -> "hexa"
                    else -> null
                }
            }
    }

    private fun selectDevice(device: Device) {
        // A failed ringtone request fails the whole zip and goes to showError.
        val ringtoneSingle = getApi().getRingtone("AIID ${device.idString}", "HeyKakaoV1.ringtone")
        // A failed alarms request becomes an empty Alarms, so the ringtone can still show with an
        // empty alarm list.
        val alarmsSingle = getApi().getAlarms("AIID ${device.idString}", "HeyKakaoV1.alarm").onErrorReturn { Alarms() }
        val zipped = Single.zip(ringtoneSingle, alarmsSingle) { ringtones: Ringtones, alarms: Alarms -> Pair.of(ringtones, alarms) }
        // Both fields are assigned before reloadItems, so loadItems sees ringtone and alarms from
        // the same response.
        zipped.subscribeBy(onError = ::showError, onSuccess = {
            ringtone = it.left.ringtone
            alarms = it.right.alarms.sortedWith(AlarmComparator())
            reloadItems()
        }).addTo(disposables)
    }

    override fun onResume() {
        super.onResume()
        intent?.let {
            it.getStringExtra("DEVICE_NAME")?.let { name ->
                setSubtitle(name)
            }
        }
        // Runs on every resume, so returning from the alarm picker refetches the device, ringtone
        // and alarms.
        getApi().getDevices()
                .map { it.devices }
                .subscribeBy(onError = {
                    showError(it, getString(R.string.error_temporal))
                }, onSuccess = {
                    if (it.isNotEmpty()) {
                        // Falls back to the first device when none matches aiid, for example when
                        // aiid is null. With an empty list currentDevice stays unset, yet
                        // reloadItems still runs and shows the "no alarm" row.
                        currentDevice = it.find { it.idString == aiid } ?: it[0]
                        selectDevice(currentDevice)
                    }
                    reloadItems()
                }).addTo(disposables)
    }

    private fun deleteAlarm(alarm: Alarm) {
        getApi().deleteAlarm("AIID ${currentDevice.idString}", alarm.id.toString())
                .subscribeBy(onError = {
                    Timber.e(it)
                    AndroidSchedulers.mainThread().scheduleDirect {
                        // A 204 code is treated as "alarm no longer exists"; dismissing the dialog
                        // reloads the list from the server.
                        if (ApiException.isCode(it, 204)) {
                            AlertDialog.Builder(this)
                                    .setTitle(R.string.alarm_not_found_title)
                                    .setMessage(R.string.alarm_not_found_description)
                                    .setPositiveButton(R.string.confirm, null)
                                    .setOnDismissListener {
                                        selectDevice(currentDevice)
                                    }
                                    .show()
                        } else {
                            AlertDialog.Builder(this)
                                    .setMessage(R.string.error_delete_alarm)
                                    .setPositiveButton(R.string.confirm, null)
                                    .show()
                        }
                    }
                }, onSuccess = {
                    alarms = alarms?.filterNot { it == alarm }
                    reloadItems()
                }).addTo(disposables)
    }

    internal fun showAlarmDeleteDialog(alarm: Alarm) {
        AlertDialog.Builder(this)
                .setMessage(R.string.delete_alarm_confirm_message)
                .setPositiveButton(R.string.delete) { _, _ ->
                    trackClick {
                        click.copy = "삭제"
                        click.layer("alarmlist", "delete")
                    }
                    // The click is tracked before the delete request is sent.
                    deleteAlarm(alarm)
                }
                .setNegativeButton(R.string.cancel, null).show()
    }

    private fun clearRingtone() {
        AlertDialog.Builder(this)
                .setMessage(R.string.confirm_init_alarm_sound)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    getApi()
                            .deleteRingtone("AIID ${currentDevice.idString}")
                            .flatMap { getApi().getRingtone("AIID ${currentDevice.idString}", "HeyKakaoV1.ringtone") }
                            .subscribe({
                                ringtone = it.ringtone
                                reloadItems()
                            }, {
                                showError(it)
                            }).addTo(disposables)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
    }

    private fun showRingtoneDialog() {
        AppCompatDialog(this).apply {
            setContentView(R.layout.dialog_info_ringtone)
            findViewById<View>(R.id.close)?.setOnClickListener { dismiss() }
            // Without this config the dialog keeps the message text from its layout.
            RemoteConfigManager.getConfig<RemoteConfigField.AlarmGuidePopup>("alarm-guide-popup")?.let { config ->
                val wuw = currentDevice.deviceProfile.let { deviceProfile ->
                    (deviceProfile.wuwDisplayName?.takeUnless { it.isBlank() } ?: deviceProfile.wuw)
                }

                val message = SpannableStringBuilder().apply {
                    append(wuw).append("!\n")
                    // start and end enclose only config.song, so only the song title is bold.
                    // Example: wuw "Hi" gives "Hi!\n" (length 4); a 5-character song gives a bold
                    // span of 4 to 9.
                    val start = length
                    append(config.song)
                    val end = length
                    append(config.message)
                    setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                findViewById<TextView>(R.id.message)?.let { it.text = message }
            }
            // A transparent window background lets the layout draw its own shape.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // The ringtone header, reset row and help link appear only when a ringtone has loaded.
            ringtone?.let { ringtone ->
                add(SectionHeader(R.string.set_alarm_music))
                add(SimpleRingtone(ringtone, action = {
                    trackClick {
                        click.copy = "초기화"
                        click.layer("alarmsound", "reset")
                    }
                    clearRingtone()
                }))
                add(SimpleLink(R.string.for_setting_alarm_sound, verticalPaddingDp = 12, action = {
                    trackClick {
                        click.copy = "도움말"
                        click.layer("alarmsound", "help")
                    }
                    showRingtoneDialog()
                }))
            }
            // The margin and the alarm header are always added, even when there is no ringtone
            // section.
            add(Margin(height = 20))
            add(SectionHeader(R.string.list_of_alarms))
            // A null or empty alarm list becomes a single "no alarm set" row; dividers are added
            // only to a non-empty list.
            addAll(alarms?.map {
                // A long press on an alarm asks for confirmation before deleting it.
                SimpleAlarm(alarm = it, longClickAction = { alarm ->
                    showAlarmDeleteDialog(alarm)
                })
            }?.takeIf { it.isNotEmpty() }?.decorateDivider() ?: listOf(
                    SimpleItem(titleRes = R.string.no_alarm_set, titleColor = R.color.textColorSecondary)))
        }
        return items
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_new_alarm, menu)
        return true
    }

    /**
     * Only the new-alarm item is handled here; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_new_alarm -> {
            trackClick {
                action.name = "추가 클릭"
                click.copy = "추가"
                click.layer("alarmlist", "add")
            }
            try {
                // The catch covers currentDevice not being set yet, that is, before the device
                // list has loaded or when it came back empty.
                startActivity(AlarmPickerActivity.newIntent(this, aiid!!, currentDevice.deviceProfile.timezoneCode!!, deviceType))
            } catch (e: UninitializedPropertyAccessException) {
                showError(e, getString(R.string.error_temporal))
            }
            // Returns true in both outcomes, so the menu item counts as handled.
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    // Orders alarms by the number of days until they ring, then by their time of day.
    class AlarmComparator : Comparator<Alarm> {
        /**
         * afterDays decides first: lhs 2 and rhs 1 gives 1. Only equal afterDays fall through to
         * StringUtils.compare on scheduleTime.
         */
        override fun compare(lhs: Alarm, rhs: Alarm): Int {
            return if (lhs.afterDays > rhs.afterDays) {
                1
            } else if (lhs.afterDays < rhs.afterDays) {
                -1
            } else {
                StringUtils.compare(lhs.scheduleTime, rhs.scheduleTime)
            }
        }

    }
}
