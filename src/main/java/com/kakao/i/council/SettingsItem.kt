/*
 * Converts an option into a settings entry that carries the option's key and value.
 */
package com.kakao.i.council

import com.kakao.i.message.SettingsBody

internal object SettingsItem : (System.IOption) -> SettingsBody.Setting {
    override fun invoke(it: System.IOption) = SettingsBody.Setting().also { setting ->
        setting.key = it.key
        // A null option value becomes an empty string rather than null.
        setting.value = it.value ?: ""
    }
}
