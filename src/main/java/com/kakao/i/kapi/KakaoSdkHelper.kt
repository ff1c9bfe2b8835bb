/*
 * Builds a space-separated key/value agent string for web requests. It combines the Kakao SDK
 * version, OS level, locale, device model, package name, app version and a hash of the app's
 * signing certificate. getSdkKA is the only entry point: the SDK version is looked up once and
 * cached, while the package lookups and the key hash run again on every call.
 */
package com.kakao.i.kapi

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import androidx.annotation.Keep
import com.kakao.i.KakaoI
import java.security.MessageDigest
import java.util.Locale

/**
 * Related to Kakao SDK.
 *
 */
@Keep
internal object KakaoSdkHelper {
    /**
     * Tries the v2 BuildConfig class first and keeps the first VERSION_NAME it finds. If neither
     * class is on the classpath, the value is "-".
     */
    private val kakaoSdkVersion: String by lazy {
        listOf("com.kakao.sdk.v2.common.BuildConfig", "com.kakao.sdk.common.BuildConfig")
            .mapNotNull(::getVersionName)
            .firstOrNull() ?: "-"
    }

    /**
     * Reads the public static VERSION_NAME field by reflection. A missing class or field, or a
     * value that is not a String, gives null instead of throwing.
     */
    private fun getVersionName(className: String): String?  {
        return runCatching {
            val clazz = Class.forName(className)
            val versionField = clazz.getField("VERSION_NAME")
            versionField.get(null)
        }.getOrNull() as? String
    }

    private const val SDK = "sdk"
    private const val SDK_TYPE = "sdk_type"
    private const val SDK_TYPE_KOTLIN = "kotlin"
    private const val OS = "os"
    private const val LANG = "lang"
    private const val ORIGIN = "origin"
    /**
     * Sent as the origin value in the agent string.
     */
    const val ANDROID_KEY_HASH = "S2FrYW9JIE1hc3RlciBLZXkg"
    private const val DEVICE = "device"
    private const val ANDROID_PKG = "android_pkg"
    private const val APP_VER = "app_ver"
    private const val ISDK_ORIGIN = "isdk_origin"
    private const val ISDK = "isdk"

    /**
     * Get kakao SDK agent for attaching to http request in webview.
     *
     * @return kakao SDK agent
     */
    internal fun getSdkKA(context: Context): String {
        // Each pair prints as key/value, e.g. lang/ko-KR. A model named "Galaxy Tab S" becomes
        // device/GALAXY-TAB-S: non-ASCII characters turn into *, whitespace into -, and the result
        // is uppercased. Exceptions from getPackageInfo or getKeyHash reach the caller.
        return String.format(
            "%s/%s %s/%s %s/android-%s %s/%s-%s %s/%s %s/%s %s/%s %s/%s %s/%s %s/%s",
            SDK, kakaoSdkVersion,
            SDK_TYPE, SDK_TYPE_KOTLIN,
            OS, Build.VERSION.SDK_INT,
            LANG, Locale.getDefault().language.lowercase(Locale.US), Locale.getDefault().country.uppercase(Locale.US),
            ORIGIN, ANDROID_KEY_HASH,
            DEVICE, Build.MODEL.replace("[^\\p{ASCII}]".toRegex(), "*").replace("\\s".toRegex(), "-").uppercase(Locale.US),
            ANDROID_PKG, context.packageName,
            APP_VER, context.packageManager.getPackageInfo(context.packageName, 0).versionName,
            ISDK_ORIGIN, getKeyHash(context),
            ISDK, KakaoI.SDK_VERSION
        )
    }

    @SuppressLint("PackageManagerGetSignatures")
    private fun getKeyHash(context: Context): String {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        // Only the first signature is hashed, and a null or empty array throws
        // IllegalStateException. "SHA" selects SHA-1, and NO_WRAP keeps the Base64 text on one
        // line inside the agent string.
        if (packageInfo.signatures?.isNotEmpty() == true) {
            val signature = packageInfo.signatures?.get(0) ?: throw IllegalStateException()
            val messageDigest = MessageDigest.getInstance("SHA")
            messageDigest.update(signature.toByteArray())
            return Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP)
        } else {
            throw IllegalStateException()
        }
    }
}
