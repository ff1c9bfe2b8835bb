/*
 * Lists the permissions the app uses and keeps asking until every essential permission is granted.
 * The confirm button requests the optional and essential sets together. Both the permission
 * callback and `onResume` finish with RESULT_OK as soon as the essential set alone is granted. If
 * essential permissions are still denied, a dialog offers the app's settings page, and the back
 * button is held off with a message. `startIfAnyDenied` lets callers open the screen only when it
 * is needed, and reports whether it did.
 */
package com.kakao.i.connect.main.signup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleTwoLineThin
import com.kakao.i.connect.databinding.ActivityPermissionUsageBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class PermissionUsageActivity : BaseSettingListActivity() {
    override val tiaraPage = Tiara.pageOf("접근권한안내", "permission", "signin")

    override val binding by lazy { ActivityPermissionUsageBinding.inflate(layoutInflater) }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        // The rows are a 12-unit margin, one two-line row per guide pair, then another margin.
        // That is 7 guide rows on Android S and above, and 6 below.
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            add(Margin(12, R.color.white))
            addAll(PERMISSIONS_GUIDE_LIST.map { SimpleTwoLineThin(getString(it.first), getString(it.second)) })
            add(Margin(12, R.color.white))
        }
    }

    override fun onBackPressed() {
        // Back is swallowed while any essential permission is denied. The dialog's confirm button
        // only closes it, so the user stays on this screen.
        if (!areAllRequisitePermissionsGranted(this)) {
            AlertDialog.Builder(this)
                .setMessage(R.string.permissions_message_title)
                .setPositiveButton(R.string.confirm, null)
                .create().show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        setTitle(R.string.title_permission_usage)
        hideNavigationButton()
        binding.buttons.setOnClickListener {
            trackClick {
                click.copy = "확인"
                click.layer("confirm")
            }
            // The check covers both sets, so a click requests permissions even when only an
            // optional one is missing. When all are granted, the click only records tracking. The
            // request code must match the `when` branch in `onRequestPermissionsResult`.
            if (!areAllPermissionsGranted()) {
                ActivityCompat.requestPermissions(this, REQUISITE_OPTIONAL_PERMISSIONS + REQUISITE_ESSENTIAL_PERMISSIONS, REQUEST_RUNTIME_PERMISSIONS)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestPermissionOnResume(false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_RUNTIME_PERMISSIONS -> {
                // Only essential permissions decide success, so denied optional permissions still
                // finish with RESULT_OK.
                if (areAllRequisitePermissionsGranted(applicationContext)) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    AlertDialog.Builder(this) // NOT ApplicationContext
                        .setMessage(R.string.essential_permissions_permanently_denied_message)
                        .setPositiveButton(R.string.go_to_app_setting) { _, _ ->
                            val intent = Intent().apply {
                                // This action, with a "package" URI built from this app's package
                                // name, opens this app's system details page where permissions can
                                // be changed by hand.
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                data = Uri.fromParts("package", packageName, null)
                            }
                            startActivity(intent)
                        }
                        .create().show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Success depends only on essential permissions, so coming back from settings with them
        // granted closes the screen with RESULT_OK.
        if (areAllRequisitePermissionsGranted(this)) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Checks optional and essential permissions together, unlike the companion check, which covers
     * the essential set only.
     */
    private fun areAllPermissionsGranted(): Boolean {
        return (REQUISITE_OPTIONAL_PERMISSIONS + REQUISITE_ESSENTIAL_PERMISSIONS).all {
            ContextCompat.checkSelfPermission(this@PermissionUsageActivity,
                    it) == PackageManager.PERMISSION_GRANTED
        }
    }

    companion object {
        private const val REQUEST_RUNTIME_PERMISSIONS = 17

        fun newIntent(context: Context) = Intent(context, PermissionUsageActivity::class.java)

        /**
         * Returns false and starts nothing when the essential set is granted. Otherwise it starts
         * the screen for a result under the caller's `requestCode` and returns true.
         */
        fun startIfAnyDenied(activity: Activity, requestCode: Int) =
            if (areAllRequisitePermissionsGranted(activity)) false
            else {
                activity.startActivityForResult(newIntent(activity), requestCode)
                true
            }

        /**
         * Same check as the activity overload, but it starts the screen without asking for a
         * result, so the caller never sees RESULT_OK.
         */
        fun startIfAnyDenied(context: Context) =
            if (areAllRequisitePermissionsGranted(context)) false
            else {
                context.startActivity(newIntent(context))
                true
            }

        /**
         * On Android S and above, Bluetooth connect, Bluetooth scan and phone state are added to
         * microphone and location, giving 6 permissions instead of 3.
         */
        private val REQUISITE_ESSENTIAL_PERMISSIONS =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.READ_PHONE_STATE
            ) else arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        /**
         * From Tiramisu the set is contacts, media audio and notifications. On S up to Tiramisu it
         * is contacts and external storage. Below S it is contacts only.
         */
        private val REQUISITE_OPTIONAL_PERMISSIONS =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS
            ) else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            } else arrayOf(Manifest.permission.READ_CONTACTS)
        /**
         * This is the single success test used by back, the permission result, `onResume` and both
         * `startIfAnyDenied` overloads.
         */
        private fun areAllRequisitePermissionsGranted(context: Context): Boolean {
            return REQUISITE_ESSENTIAL_PERMISSIONS.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }
        /**
         * Pairs of string resources, title first and description second, each rendered as one row
         * by `loadItems`. Android S and above adds a Bluetooth row and uses the essential wording
         * for the call row.
         */
        private val PERMISSIONS_GUIDE_LIST =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(
                R.string.permission_mic_title to R.string.permission_mic_description,
                R.string.permission_location_title to R.string.permission_location_description,
                R.string.permission_call_essential_title to R.string.permission_call_essential_description,
                R.string.permission_bluetooth_title to R.string.permission_bluetooth_essential_description,
                R.string.permission_contact_title to R.string.permission_contact_description,
                R.string.permission_storage_title to R.string.permission_storage_description,
                R.string.permission_notification_title to R.string.permission_notification_description
            ) else arrayOf(
                R.string.permission_mic_title to R.string.permission_mic_description,
                R.string.permission_location_title to R.string.permission_location_description,
                R.string.permission_call_title to R.string.permission_call_description,
                R.string.permission_contact_title to R.string.permission_contact_description,
                R.string.permission_storage_title to R.string.permission_storage_description,
                R.string.permission_notification_title to R.string.permission_notification_description
            )
    }

}
