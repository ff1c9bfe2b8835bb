/*
 * Shows a short toast with the serial-copied-to-clipboard string resource, formatted with the
 * given title.
 */
package com.kakao.i.connect.device.config

import android.widget.Toast
import com.kakao.i.connect.R

internal class SerialCopiedToast(
        private val context: MiniLinkDetailActivity,
        private val activity: MiniLinkDetailActivity,
        private val titleString: String) : Function0<Unit> {

    override fun invoke() {
        // The activity formats the text and context hosts the toast, though both are
        // MiniLinkDetailActivity instances.
        Toast.makeText(
                context,
                activity.getString(R.string.remoten_serial_copied_to_clipboard, titleString),
                Toast.LENGTH_SHORT).show()
    }
}
