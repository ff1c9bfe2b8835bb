/*
 * Asks the user for the permissions passed in its intent and finishes once the outcome is handled.
 * newIntent packs the permission array; onCreate requests it, or finishes at once when it is
 * missing or empty. onRequestPermissionsResult shows a toast when all are granted, and otherwise a
 * dialog naming the denied permissions with a shortcut to this app's settings page.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.main.council.HeyKakaoPhoneCallManager

class PhoneCallPermissionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        if (permissions != null && permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CALL_PERMISSIONS)
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CALL_PERMISSIONS -> {
                // A single denied entry is enough to route to the explanatory dialog instead of
                // finishing right away.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    Toast.makeText(this, R.string.call_toast_permission_granted, Toast.LENGTH_SHORT)
                        .show()
                    finish()
                } else {
                    // permissions and grantResults are paired by index: for [A, B] with [GRANTED,
                    // DENIED] only B survives, and its label from HeyKakaoPhoneCallManager is
                    // joined with the default ", " separator.
                    val names = permissions.filterIndexed { index, _ ->
                        grantResults[index] == PackageManager.PERMISSION_DENIED
                    }
                        .map { HeyKakaoPhoneCallManager.getPermissionLabel(it) }
                        .joinToString()
                    AlertDialog.Builder(this)
                        .setMessage(getString(R.string.call_toast_permission_denied, names))
                        .setPositiveButton(R.string.go_to_app_setting) { _, _ ->
                            Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                data = Uri.fromParts("package", packageName, null)
                            }.let {
                                startActivity(it)
                            }
                            finish()
                        }
                        .setNegativeButton(R.string.popup_button_close) { _, _ -> finish() }
                        .create()
                        .show()
                }
            }
        }
    }

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult; results for any other code are
         * ignored.
         */
        private const val REQUEST_CALL_PERMISSIONS = 9
        private const val EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and NO_ANIMATION suppresses
         * the transition.
         */
        fun newIntent(context: Context, permissions: Array<String>): Intent =
            Intent(context, PhoneCallPermissionActivity::class.java)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }
}
