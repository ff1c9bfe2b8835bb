/*
 * Extends the phone call manager with handling for the contacts and call permissions. A
 * "SetUpPermission" directive opens a permission screen for whichever of the two are still denied.
 * The "PermissionState" provider reports both grant flags in a PermissionStateBody.
 * getPermissionLabel gives the Korean display label for either permission.
 */
package com.kakao.i.connect.main.council

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.main.PhoneCallPermissionActivity
import com.kakao.i.council.KakaoIPhoneCallManager
import com.kakao.i.message.Handle
import com.kakao.i.message.StateProvide

@Keep
class HeyKakaoPhoneCallManager(context: Context): KakaoIPhoneCallManager(context) {

    @Handle("SetUpPermission")
    fun handleSetUpPermission() {
        // Only denied permissions are passed on; if both are already granted, the screen still
        // starts with an empty array.
        val permissions = listOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
        )
            .filter { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_DENIED }
            .toTypedArray()
        // The activity is started from the manager's context, while the intent is built with the
        // application context.
        context.startActivity(
            PhoneCallPermissionActivity.newIntent(
                ConnectApp.appContext,
                permissions
            )
        )
    }

    @StateProvide(value = "PermissionState")
    fun providePermissionState(): PermissionStateBody {
        // Each flag is true only when the check returns PERMISSION_GRANTED.
        val isReadContactsPermissionGranted = ContextCompat.checkSelfPermission(context,
            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        val isCallPhonePermissionGranted = ContextCompat.checkSelfPermission(context,
            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        return PermissionStateBody(
            data = PermissionStateBody.Data(
                PermissionStateBody.Permissions(
                    isReadContactsPermissionGranted,
                    isCallPhonePermissionGranted
                )
            )
        )
    }

    companion object {
        /**
         * Any permission other than these two throws IllegalArgumentException.
         */
        fun getPermissionLabel(permission: String) = when (permission) {
            Manifest.permission.READ_CONTACTS -> "주소록"
            Manifest.permission.CALL_PHONE -> "전화"
            else -> throw IllegalArgumentException("Argument must be either Manifest.permission.READ_CONTACTS or Manifest.permission.CALL_PHONE")
        }
    }
}
