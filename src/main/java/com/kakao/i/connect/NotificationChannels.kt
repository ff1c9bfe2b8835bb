package com.kakao.i.connect

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.kakao.i.connect.util.extension.getUriForResource

/**
 * The app's notification channels, created once at start. Channels exist only from API 26 (O);
 * below that the channel ids given to the builders are ignored.
 */
object NotificationChannels {
    const val DEFAULT = "default"
    const val DICTATION = "dictation"
    const val FIND_MY_PHONE = "find_my_phone_v2"
    const val ACCESSORY_CONNECTION = "accessory_connection_v2"

    fun initialize(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        manager.createNotificationChannels(
            listOf(
                NotificationChannel(DEFAULT, "알림", NotificationManager.IMPORTANCE_DEFAULT),
                // Upload progress only, so it makes no sound.
                NotificationChannel(DICTATION, "받아쓰기", NotificationManager.IMPORTANCE_LOW),
                // From API 26 the channel's sound plays, not the notification's: the find-my-phone tone is set here.
                NotificationChannel(FIND_MY_PHONE, context.getString(R.string.find_my_phone_notification), NotificationManager.IMPORTANCE_HIGH)
                    .apply { setSound(context.getUriForResource(R.raw.findmyphone), Notification.AUDIO_ATTRIBUTES_DEFAULT) },
                NotificationChannel(ACCESSORY_CONNECTION, "액세서리 연결", NotificationManager.IMPORTANCE_HIGH)
            )
        )
    }
}
