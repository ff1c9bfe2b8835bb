/*
 * Function object that returns an option's key unchanged.
 */
package com.kakao.i.council

internal object SettingsKey : (System.IOption) -> String {
    override fun invoke(it: System.IOption) = it.key
}
