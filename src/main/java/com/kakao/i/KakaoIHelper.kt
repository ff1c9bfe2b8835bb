/*
 * Reports which required permissions are missing and relays an enabled flag.
 * checkRequiredPermissions blocks on notGranted, turning an empty result into null; notifyEnabled
 * feeds a shared BehaviorSubject that observeEnabled reads, preceded by KakaoI.isEnabled() at
 * subscribe time.
 */
package com.kakao.i

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Maybe
import io.reactivex.Observable

@Keep
object KakaoIHelper {

  private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)
  /**
   * Keeps only the latest notified value, replayed to each new subscriber after the startWith
   * value.
   */
  private val enabledSubject = BehaviorSubject.create<Boolean>()

  // Returns the permissions not yet granted, or null when all are granted.
  @JvmStatic
  fun checkRequiredPermissions(context: Context): Array<String>? =
      notGranted(context, *REQUIRED_PERMISSIONS)
          .map { missing -> missing.toTypedArray() }
          .blockingGet()

  private fun notGranted(context: Context, vararg permissions: String): Maybe<List<String>> =
      Observable.fromArray(*permissions)
          .filter {
            ContextCompat.checkSelfPermission(context, it) !=
                PackageManager.PERMISSION_GRANTED
          }
          .toList()
          .flatMapMaybe { permissionList ->
            if (permissionList.isEmpty()) {
              // An empty Maybe makes blockingGet return null, e.g. once RECORD_AUDIO is granted.
              Maybe.empty<List<String>>()
            } else {
              Maybe.just<List<String>>(permissionList)
            }
          }

  @JvmStatic
  fun notifyEnabled(enabled: Boolean) = enabledSubject.onNext(enabled)

  /**
   * If the replayed value equals the startWith value, such as true then true, only one true is
   * emitted.
   */
  @JvmStatic
  fun observeEnabled(): Observable<Boolean> =
      enabledSubject.startWith(KakaoI.isEnabled()).distinctUntilChanged()
}
