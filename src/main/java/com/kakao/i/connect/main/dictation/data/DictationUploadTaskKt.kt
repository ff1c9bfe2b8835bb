@file:JvmName("DictationUploadTaskKt")

package com.kakao.i.connect.main.dictation.data

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Emits upload percentages and ends when the task reports completion. The listener is removed when
 * collection stops.
 */
fun DictationUploadTask.observeUploadProgress(): Flow<Int> {
    return callbackFlow {
        val listener = object : UploadProgressListener {
            override fun onComplete() {
                // Closing the channel ends the flow normally once buffered values are delivered,
                // and runs awaitClose, which unregisters the listener.
                close()
            }

            override fun onProgressChanged(progress: Int) {
                if (!isClosedForSend) {
                    // trySend never blocks the feeding thread. A value is dropped if the channel
                    // buffer is full.
                    trySend(progress)
                }
            }
        }

        addUploadProgressListener(listener)
        awaitClose {
            removeUploadProgressListener(listener)
        }
    }.distinctUntilChanged()
}
