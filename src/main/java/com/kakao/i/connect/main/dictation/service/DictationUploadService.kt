/*
 * Uploads one dictation recording from a URI as a foreground service and shows its progress in
 * notification 101. onStartCommand goes to the foreground first and reads the URI and id from
 * extras set by newIntent. It then launches an IO coroutine that starts the upload, puts the
 * file's base name in the notification title, shows a toast with an estimated analysis time, and
 * sends each progress value to both the manager and the notification. The callback given to
 * startUploadDictation calls finishService, and onDestroy clears isRunning, cancels the coroutines
 * and removes the notification.
 */
package com.kakao.i.connect.main.dictation.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.LifecycleService
import com.kakao.i.connect.R
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.data.startUploadDictation
import com.kakao.i.connect.main.dictation.ui.DictationMainActivity
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import org.apache.commons.io.FilenameUtils

class DictationUploadService : LifecycleService(), CoroutineScope {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, DictationUploadService::class.java)

        /**
         * The keys come from the property names, which match the constant values, so
         * onStartCommand reads the extras back with the constants themselves.
         */
        fun newIntent(context: Context, uri: Uri, dictationId: String) = newIntent(context)
                .putExtra(Companion::FILE_URI.name, uri)
                .putExtra(Companion::DICTATION_ID.name, dictationId)

        /**
         * Set true in onStartCommand and false in onDestroy. It lives in the companion, so it is
         * shared across the process.
         */
        val isRunning = AtomicBoolean(false)

        private const val FILE_URI = "FILE_URI"
        private const val DICTATION_ID = "DICTATION_ID"
    }


    /**
     * SupervisorJob keeps one failing child, such as the toast coroutine, from cancelling its
     * siblings. onDestroy cancels the whole job.
     */
    override val coroutineContext = Dispatchers.IO + SupervisorJob()

    private val dictationManager by lazy { DictationManager.getInstance(applicationContext) }
    private val notificationManager by lazy { NotificationManagerCompat.from(this) }
    /**
     * Built once and reused, so each later setContentTitle or setProgress changes this same
     * builder and every notify keeps the earlier settings.
     */
    private val notificationBuilder by lazy {
        val resultPendingIntent = TaskStackBuilder.create(this).run {
            addNextIntent(DictationMainActivity.newIntent(this@DictationUploadService))
            getPendingIntent(
                0, when {
                    // API 23 and above get FLAG_IMMUTABLE together with FLAG_UPDATE_CURRENT.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    else -> PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        }

        NotificationCompat.Builder(applicationContext, "dictation").also { builder ->
            builder.setSmallIcon(R.drawable.notiicon_heykakao)
                .setContentTitle(getString(R.string.dictation_noti_uploading))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(resultPendingIntent)
                .setOnlyAlertOnce(true)
        }
    }

    /**
     * Halves the duration and rounds up to whole minutes. For example, 150000 ms gives 75000 ms,
     * which is 1 minute with 75 % 60 = 15 left over, so the result is 2. For 120000 ms the half is
     * 60000 ms and 60 % 60 = 0, so the result stays 1.
     */
    private fun estimateUploadAnalysisTime(durationInMillis: Long): Long = with(TimeUnit.MILLISECONDS) {
        val delayTime = durationInMillis / 2
        val minutes = toMinutes(delayTime)
        val seconds = toSeconds(delayTime)
        minutes + when {
            seconds % 60 > 0 -> 1
            else -> 0
        }
    }

    private lateinit var uri: Uri
    lateinit var dictationId: String

    override fun onDestroy() {
        super.onDestroy()
        isRunning.set(false)
        coroutineContext.cancel()
        notificationManager.cancel(101)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        isRunning.set(true)
        when {
            // On API 34 and above the call must name a type, and this one uses data sync.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                startForeground(101, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            else ->
                startForeground(101, notificationBuilder.build())
        }
        // A null intent or a missing extra throws a NullPointerException here.
        uri = intent?.getParcelableExtra(FILE_URI)!!
        dictationId = intent.getStringExtra(DICTATION_ID)!!

        launch {
            val uploadFileInfo = dictationManager.startUploadDictation(dictationId, uri) {
                finishService()
            }
            val fileName = FilenameUtils.getBaseName(uploadFileInfo.fileName)

            notificationManager.notify(
                101, notificationBuilder
                    .setContentTitle(getString(R.string.dictation_noti_uploading_with_filename, fileName))
                    .build()
            )

            val upload_guide = getString(
                R.string.dictation_upload_analysis_guide,
                fileName,
                estimateUploadAnalysisTime(uploadFileInfo.durationInMillis)
            )
            // Toasts need the main thread, but this coroutine runs on IO.
            launch(Dispatchers.Main) { Toast.makeText(this@DictationUploadService, upload_guide, Toast.LENGTH_SHORT).show() }

            // conflate keeps only the latest value while the 300 ms delay runs, so notification
            // updates are throttled and stale percentages are dropped.
            dictationManager.observeUploadProgress()
                .conflate()
                .onEach { delay(300) }
                .collect { progress ->
                    Timber.i("$dictationId - uploading >> $progress%")
                    dictationManager.updateUploadProgress(dictationId, progress)
                    notificationManager.notify(
                        101, notificationBuilder
                            .setProgress(100, progress, false)
                            .build()
                    )
                }
        }


        return Service.START_NOT_STICKY
    }

    internal fun finishService() {
        // Passing true removes the notification, and stopSelf then leads to onDestroy.
        stopForeground(true)
        stopSelf()
    }
}
