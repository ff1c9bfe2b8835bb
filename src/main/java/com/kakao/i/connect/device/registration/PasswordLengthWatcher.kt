/*
 * Enables a dialog's positive button only while the watched text has at least five characters, so
 * an empty text keeps the button disabled.
 */
package com.kakao.i.connect.device.registration

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog

internal class PasswordLengthWatcher(private val alertDialog: AlertDialog) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Example: "abcd" (4) disables the button and "abcde" (5) enables it.
        val enabled = s.length >= 5
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = enabled
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
