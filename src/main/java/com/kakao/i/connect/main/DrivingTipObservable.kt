/*
 * Property delegate for a Boolean on MainActivity. After each assignment, though not for the
 * initial value, it shows the driving-tip view only when driving mode is off and the new value is
 * false.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.extension.visible
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class DrivingTipObservable(value: Boolean, private val activity: MainActivity) :
    ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.binding.tvDrivingTip.visible(!BaseActivity.drivingMode && !newValue)
    }
}
