/*
 * Acts on a device-removal result pair whose second element is a Boolean success flag.
 */
package com.kakao.i.connect.device.config

import android.widget.Toast

internal class RemoveActionResultHandler(
        private val activity: MiniLinkDetailActivity,
        private val context: MiniLinkDetailActivity) : Function1<Pair<*, *>, Unit> {

    override fun invoke(pair: Pair<*, *>) {
        // True closes the activity. False shows an unknown-failure toast, unless the activity is
        // already destroyed or finishing.
        if (pair.second as Boolean) {
            activity.finish()
        } else {
            if (!activity.isDestroyed && !activity.isFinishing) Toast.makeText(context, "Failed to destroy the device : unknown", Toast.LENGTH_SHORT).show()
        }
    }
}
