/*
 * Backs Favor with a SharedPreferencesImpl2 over kakaoi.json in the app's no-backup files
 * directory. The store is created on first access, and concurrent first calls build only one
 * instance.
 */
package com.kakao.i.system

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import com.kakao.i.util.SharedPreferencesImpl2
import java.io.File
import kotlin.LazyThreadSafetyMode

open class SdkFavor(
    context: Context
) : Favor() {

    private val sp by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SharedPreferencesImpl2(File(ContextCompat.getNoBackupFilesDir(context.applicationContext), PROPERTY_NAME))
    }

    override val sharedPreferences: SharedPreferences
        get() = sp

    companion object {
        private const val PROPERTY_NAME = "kakaoi.json"
    }
}
