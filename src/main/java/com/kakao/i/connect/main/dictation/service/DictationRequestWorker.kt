/*
 * Background job that fetches one dictation result by id from the app server and stores its first
 * session through DictationManager, marking the dictation expired when the server answers 204.
 */
package com.kakao.i.connect.main.dictation.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.api.appserver.getConnectApi
import com.kakao.i.connect.api.appserver.response.DictationResultBody
import com.kakao.i.connect.main.dictation.data.DictationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class DictationRequestWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * Obtained on first use, so only runs that reach the update or expiry step create it.
     */
    private val dictationManager by lazy {
        DictationManager.getInstance(applicationContext)
    }
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Without an id the job fails before any network call.
        val dictationId = inputData.getString("KEY_DICTATION_ID") ?: return@withContext Result.failure()
        try {
            val result = getConnectApi().getDictationResult(dictationId).await()
            // A null body or empty session list counts as failure; sessions beyond the first are
            // ignored.
            val session = result?.dictationSessions?.firstOrNull() ?: return@withContext Result.failure()
            dictationManager.updateDictationItem(session)
            Result.success()
        } catch (ex: Exception) {
            // 204 means the dictation result is no longer available
            if (ApiException.isCode(ex, 204)) {
                // Any other exception leaves the stored item unchanged and is only logged.
                dictationManager.setDictationExpired(dictationId)
            }
            Timber.e(ex)
            // Every error path returns failure, never retry, so WorkManager does not rerun this
            // request.
            Result.failure()
        }
    }
}
