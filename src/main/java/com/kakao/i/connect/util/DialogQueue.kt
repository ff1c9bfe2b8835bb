/*
 * Shows dialogs one at a time: the queue head is the visible dialog, and each dismissal removes it
 * and shows the next.
 */
package com.kakao.i.connect.util

import android.app.Dialog
import timber.log.Timber
import java.util.concurrent.LinkedBlockingQueue

object DialogQueue {

    private val dialogQueue = LinkedBlockingQueue<Dialog>()
    /**
     * Holds the last accepted group; a put with the same group is dropped, and -1 means none.
     */
    private var lastDialogId = -1

    fun clear() {
        dialogQueue.firstOrNull()?.let {
            if (it.isShowing) {
                // The listener is removed first so that this dismissal does not show the next
                // queued dialog.
                it.setOnDismissListener(null)
                try {
                    it.dismiss()
                } catch (e: IllegalArgumentException) {
                    Timber.e(e)
                }
            }
        }
        dialogQueue.clear()
        lastDialogId = -1
    }

    fun put(dialog: Dialog, group: Int? = null) {
        if (group != null && group == lastDialogId) return
        if (dialogQueue.isEmpty()) {
            dialog.show()
        }
        dialog.setOnDismissListener {
            dialogQueue.remove(dialog)
            try {
                // This pauses the thread delivering the dismiss callback before the next dialog
                // appears.
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                Timber.e(e)
            }
            dialogQueue.peek()?.show()
        }
        dialogQueue.offer(dialog)
        if (group != null) lastDialogId = group
    }
}
