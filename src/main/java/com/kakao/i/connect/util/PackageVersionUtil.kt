package com.kakao.i.connect.util

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat

object PackageVersionUtil {
    /**
     * The full version code: versionCode below API 28, longVersionCode from it.
     */
    @JvmStatic
    fun getVersionCode(packageInfo: PackageInfo): Long = PackageInfoCompat.getLongVersionCode(packageInfo)
}
