/*
 * Shows the alarm service settings: a section listing each device with its alarm count, then the
 * content and recommendation items. onCreate fetches the devices, then each device's alarm count
 * in parallel into alarmMap, and rebuilds the list once all counts are in; until then devices is
 * null and the section shows the no-device row.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleItemDeviceAlarm
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

class AlarmActivity : BaseKakaoServiceActivity() {
    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, AlarmActivity::class.java)
            intent.putExtra("TITLE", context.getString(R.string.title_alarm))
            return intent
        }
    }

    private var devices: List<Device>? = null

    /**
     * Alarm count per device id, filled by onCreate; a device missing here is shown with 0.
     */
    val alarmMap = mutableMapOf<String, Int>()

    override val tiaraPage = Tiara.pageOf("알람 서비스 상세", "servicesetting")

    override fun loadItems() =
        ArrayList<SettingsAdapter.ViewInjector<*>>().also {
            it.addAll(deviceItems)
            it.addAll(getDomainContentsInfoItems())
            it.addAll(getRecommendationItems())
        }

    /**
     * Rebuilt on every read from devices and alarmMap.
     */
    private val deviceItems: List<SettingsAdapter.ViewInjector<*>>
        get() {
            return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
                add(SectionHeader(R.string.use_on_mine))

                val items = devices?.map { device ->
                    SimpleItemDeviceAlarm(
                        device.deviceProfile.name,
                        alarmMap[device.idString]?: 0
                    ) {
                        trackClick {
                            click.copy = "기기별 사용 설정"
                            click.layer("devicesetting","device")
                        }
                        startActivity(DeviceAlarmActivity.newIntent(
                            this@AlarmActivity,
                            device.idString,
                            device.deviceProfile.name
                        ))
                    }
                } ?: listOf()
                // Covers both an unloaded (null) and an empty device list.
                if (items.isEmpty()) {
                    add(
                        SimpleItem(
                            R.string.no_device_registered,
                            titleColor = R.color.textColorInactive
                        )
                    )
                } else {
                    addAll(items.decorateDivider())
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.getDevices().map {
            it.devices
        }.doOnSuccess {
            devices = it
        }.toObservable().concatMapEager {
            Observable.fromIterable(it).map {
                it.idString
            }.flatMap {
                api.getAlarms("AIID $it", "HeyKakaoV1.alarm")
                    .map {
                        it.alarms.size
                    }
                    .onErrorReturn { 0 }
                    .doOnSuccess { alarmSize ->
                        alarmMap[it] = alarmSize
                    }
                    .toObservable()
            }
        }.doOnComplete {
            // Runs only when every alarm request has finished; if fetching devices fails, the
            // empty error handler swallows it and the list is not reloaded.
            reloadItems()
        }.subscribe({ }, { }).addTo(disposables)

    }

    override val serviceName: String
        get() = "alarm"

}
