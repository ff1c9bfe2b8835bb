package com.kakao.i

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import dd.b_2
import zb.n_2
import zb.u_2

@Keep
object KakaoIHelper {

  private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)
  private val enabledSubject = b_2.i<Boolean>()

  // Returns the permissions not yet granted, or null when all are granted.
  @JvmStatic
  fun checkRequiredPermissions(context: Context): Array<String>? =
      notGranted(context, *REQUIRED_PERMISSIONS)
          .n { missing -> missing.toTypedArray() }
          .c()

  private fun notGranted(context: Context, vararg permissions: String): n_2<List<String>> =
      u_2.fromArray(*permissions)
          .filter {
            ContextCompat.checkSelfPermission(context, it) !=
                PackageManager.PERMISSION_GRANTED
          }
          .toList()
          .flatMapMaybe { permissionList ->
            if (permissionList.isEmpty()) {
              n_2.g<List<String>>()
            } else {
              n_2.m<List<String>>(permissionList)
            }
          }

  @JvmStatic
  fun notifyEnabled(enabled: Boolean) = enabledSubject.onNext(enabled)

  /**
   * Seeding with the current state gives each new observer a value at once, and repeated equal
   * values from notifyEnabled are dropped.
   */
  @JvmStatic
  fun observeEnabled(): u_2<Boolean> =
      enabledSubject.startWith(KakaoI.isEnabled()).distinctUntilChanged()
}
