/*
 * A function object that returns the private SharedPreferences named by
 * DictationManager.PREF_NAME, looked up through the manager's context on every call.
 */
package com.kakao.i.connect.main.dictation.data

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

class DictationManagerSharedPref(
        private val manager: DictationManager
) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences =
            manager.context.getSharedPreferences(DictationManager.PREF_NAME, MODE_PRIVATE)
}
