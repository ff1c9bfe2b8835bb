/*
 * Enables a dialog's positive button only while a name is entered and the password is either empty
 * or at least five characters long, rechecking on every text change.
 */
package com.kakao.i.connect.device.registration

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

internal class ManualInputWatcher(
    private val nameView: EditText,
    private val passwordView: EditText,
    private val alertDialog: AlertDialog
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val hasSSID = nameView.text.isNotEmpty()
        // The password may be left empty for open networks, otherwise it needs at least 5 characters
        val hasPass = !(!passwordView.text.isEmpty() && passwordView.text.length < 5)
        // Ignores s and reads both fields again, so one instance can watch either field.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = hasSSID && hasPass
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
