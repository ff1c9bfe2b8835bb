/*
 * Handles a throwable from device removal by showing a short timed-out toast.
 */
package com.kakao.i.connect.device.config

import android.widget.Toast

internal class RemoveActionFailureToast(
        private val activity: MiniLinkDetailActivity,
        private val context: MiniLinkDetailActivity) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        // The guard skips the toast when the activity is already destroyed or finishing.
        if (!activity.isDestroyed && !activity.isFinishing) Toast.makeText(context, "Failed to destroy the device : timed out", Toast.LENGTH_SHORT).show()
    }
}
