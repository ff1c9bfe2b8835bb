package com.kakao.i.connect.device.registration

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.kakao.i.connect.R
import timber.log.Timber

/**
 * Nearby speakers can only be scanned with location on. When the location settings already allow
 * it, onEnabled runs at once; otherwise the system's location prompt opens under requestCode and
 * the caller's onActivityResult goes on with RESULT_OK or RESULT_CANCELED. A check that cannot be
 * resolved by a prompt lets the scan run anyway.
 */
fun Activity.ensureLocationService(requestCode: Int, onEnabled: () -> Unit) {
    val request = LocationSettingsRequest.Builder()
        .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10_000L).build())
        .build()
    LocationServices.getSettingsClient(this)
        .checkLocationSettings(request)
        .addOnSuccessListener(this) { onEnabled() }
        .addOnFailureListener(this) { e ->
            if (e is ResolvableApiException) {
                try {
                    e.startResolutionForResult(this, requestCode)
                } catch (sendException: IntentSender.SendIntentException) {
                    Timber.w(sendException)
                    onEnabled()
                }
            } else {
                Timber.w(e)
                onEnabled()
            }
        }
}

/**
 * Shown when the user declines the location prompt: the scan needs location, so confirm opens the
 * location settings and cancel leaves the screen.
 */
fun Activity.showLocationServiceGuide() {
    AlertDialog.Builder(this)
        .setTitle(R.string.permission_location_title)
        .setMessage(R.string.permission_location_description)
        .setCancelable(false)
        .setPositiveButton(R.string.confirm) { _, _ ->
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        .setNegativeButton(R.string.cancel) { _, _ -> finish() }
        .show()
}
