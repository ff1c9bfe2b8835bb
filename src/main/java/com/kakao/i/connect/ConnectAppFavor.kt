/*
 * Backs the Favor settings store with the app's default SharedPreferences, taken from the context
 * passed at construction.
 */
package com.kakao.i.connect

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.kakao.i.system.Favor

@Suppress("unused")
class ConnectAppFavor(context: Context) : Favor() {
    override val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}
