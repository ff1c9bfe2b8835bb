/*
 * Builds the app's notification settings list from the OS notification permission and three stored
 * push flags. loadItems returns the rows in order: an optional notice linking to the system
 * notification settings, then three switches, each followed by a description. The push switch is
 * usable only when the OS allows notifications, and the other two also need the stored
 * ENABLE_FCM_PUSH flag, so the push switch's listener refreshes the adapter. onResume rereads the
 * OS permission so the list follows changes made in system settings.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.NoticeWithLink
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.device.config.SettingsAdapter
import java.util.ArrayList

class PushSettingActivity : BaseSettingListActivity() {

    override val tiaraPage: Tiara.Event = Tiara.pageOf("앱 알림 설정", "alertsetting", "appsetting")

    /**
     * Null until onResume first sets it; every row check compares it with true, so null is treated
     * like false.
     */
    private var notificationsEnabled: Boolean? by autoReload()

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return ArrayList<SettingsAdapter.ViewInjector<*>>().apply {
            // Covers both false and null: a user who turned notifications off in system settings
            // sees the notice and a Margin(20) above the switches, and all three switches get
            // false from their first lambda.
            if (notificationsEnabled != true) {
                add(NoticeWithLink(getString(R.string.notification_os_off), getString(R.string.notification_open_os_setting)) {
                    // Sets the package under both the literal app_package and app_uid keys and
                    // Settings.EXTRA_APP_PACKAGE, together with the app uid.
                    val intent = Intent().apply {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra("app_package", packageName)
                        putExtra("app_uid", applicationInfo.uid)
                        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    }
                    startActivity(intent)
                })
                add(Margin(20))
            }
            add(SimpleSwitch(R.string.notification, {
                notificationsEnabled == true
            }, {
                KakaoI.getSuite().favor.get("ENABLE_FCM_PUSH", true)
            }) { _, isChecked ->
                KakaoI.getSuite().favor.set("ENABLE_FCM_PUSH", isChecked)
                // Rebinds every row because the two switches below read ENABLE_FCM_PUSH in their
                // first lambda; without this they would keep showing the state bound before the
                // toggle.
                adapter.notifyDataSetChanged()
                trackToggle("알림", isChecked, "앱 알림 토글 클릭")
            })
            add(Description(R.string.footer_description_push_setting))

            add(Margin(8))
            add(SimpleSwitch(R.string.find_my_phone_notification, {
                notificationsEnabled == true && KakaoI.getSuite().favor.get("ENABLE_FCM_PUSH", true)
            }, {
                KakaoI.getSuite().favor.get("ENABLE_FIND_MY_PHONE", true)
            }) { _, isChecked ->
                KakaoI.getSuite().favor.set("ENABLE_FIND_MY_PHONE", isChecked)
                trackToggle("내 휴대폰 찾기", isChecked)
            })
            add(Description(R.string.find_my_phone_notification_description))

            add(Margin(8))
            add(SimpleSwitch(R.string.remoten_alarm_title, {
                notificationsEnabled == true && KakaoI.getSuite().favor.get("ENABLE_FCM_PUSH", true)
            }, {
                KakaoI.getSuite().favor.get("ENABLE_REMOTE_BATTERY", true)
            }) { _, isChecked ->
                KakaoI.getSuite().favor.set("ENABLE_REMOTE_BATTERY", isChecked)
            })
            add(Description(R.string.remoten_alarm_desc))
        }
    }

    override fun onResume() {
        super.onResume()
        // Pick up changes of the OS notification permission made outside the app
        NotificationManagerCompat.from(this).areNotificationsEnabled()
                .takeIf { it != notificationsEnabled }
                ?.let { notificationsEnabled = it }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, PushSettingActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_push_notification))
            }
        }
    }
}
