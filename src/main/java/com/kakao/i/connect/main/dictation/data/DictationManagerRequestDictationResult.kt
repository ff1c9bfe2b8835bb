/*
 * Requests server results for all incomplete dictations in a single call and applies each returned
 * session to the manager. A null session list updates nothing.
 */
package com.kakao.i.connect.main.dictation.data

import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.api.appserver.getConnectApi
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class DictationManagerRequestDictationResult(
        val manager: DictationManager
) {

    suspend operator fun invoke() {
        val dictationIds = manager.dictationDataSource.getIncompleteDictationIds()
        try {
            // The ids are sent as one comma-joined value, so ids a and b become "a,b".
            getConnectApi().getDictationResult(dictationIds.joinToString(","))
                    .await().dictationSessions?.forEach { dictationSession ->
                manager.updateDictationItem(dictationSession)
            }
        } catch (e: Exception) {
            // 204: the server has no result for these dictations, so they are marked expired
            if (ApiException.isCode(e, 204)) {
                // The 204 reply covers the whole batch, so every requested id is expired.
                dictationIds.forEach {
                    manager.setDictationExpired(it)
                }
            }
            // Every exception, 204 included, is logged here and not rethrown.
            Timber.e(e)
        }
    }

}
