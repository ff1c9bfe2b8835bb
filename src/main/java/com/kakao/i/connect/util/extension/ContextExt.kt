/*
 * Context helpers: a nullable notification-service lookup and a builder for android.resource URIs.
 */
package com.kakao.i.connect.util.extension

import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat

val Context.notificationManager: NotificationManager?
    get() = ContextCompat.getSystemService(this, NotificationManager::class.java)

fun Context.getUriForResource(resId: Int): Uri = resources.run {
    Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(getResourcePackageName(resId))
        .path(getResourceTypeName(resId))
        .appendPath(getResourceEntryName(resId))
        .build()
}
