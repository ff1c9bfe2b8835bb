package com.kakao.i.connect.accessory

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.connect.NotificationChannels
import com.kakao.i.connect.R
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.service.Inflow
import timber.log.Timber

/**
 * Foreground service kept while Bluetooth accessories are bonded. It keeps the assistant
 * listening with the app in the background and starts a recognition when an accessory wakes it
 * up (newIntentForRecognition).
 */
class AccessoryService : Service() {

    private var binder: KakaoIListeningBinder? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        startForeground(NOTIFICATION_ID, createNotification())
        // No event listener: the screens that are open handle errors and agreement themselves.
        binder = KakaoI.startListen(this, null)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every startForegroundService must be answered with startForeground.
        startForeground(NOTIFICATION_ID, createNotification())
        intent?.getStringExtra(EXTRA_INFLOW)?.let { inflowText ->
            val inflow = Inflow.parse(inflowText)
            // For Sena the flag marks a cancelling press: speech and dialog were already stopped,
            // and no new recognition starts.
            if (intent.getBooleanExtra(EXTRA_STANDALONE_WAKEUP, false)) {
                Timber.tag(TAG).d("wake-up cancelled by $inflow")
                binder?.cancelDialog()
            } else {
                Timber.tag(TAG).d("wake-up by $inflow")
                if (inflow.isSena()) {
                    binder?.requestRecognitionForSena()
                } else {
                    binder?.requestRecognitionForMiniLink(inflow)
                }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        binder?.stopListen()
        binder = null
        stopForeground(true)
        super.onDestroy()
    }

    private fun createNotification() =
        NotificationCompat.Builder(this, NotificationChannels.ACCESSORY_CONNECTION)
            .setSmallIcon(R.drawable.notiicon_heykakao)
            .setContentTitle(getString(R.string.heykakao_app_display_name))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    this, 0, Intent(this, MainActivity::class.java),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
            )
            .build()

    companion object {
        private const val TAG = "AccessoryService"
        private const val NOTIFICATION_ID = 11
        private const val EXTRA_INFLOW = "inflow"
        private const val EXTRA_STANDALONE_WAKEUP = "standalone_wakeup"

        fun newIntent(context: Context) = Intent(context, AccessoryService::class.java)

        /**
         * The inflow travels as its text form, which Inflow.parse reads back.
         */
        fun newIntentForRecognition(context: Context, isStandaloneWakeup: Boolean, inflow: Inflow) =
            newIntent(context)
                .putExtra(EXTRA_INFLOW, inflow.toString())
                .putExtra(EXTRA_STANDALONE_WAKEUP, isStandaloneWakeup)
    }
}
