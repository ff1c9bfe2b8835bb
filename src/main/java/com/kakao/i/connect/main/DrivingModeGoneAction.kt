/*
 * An RxJava Action that, when run, calls gone() on the activity's driving mode transition view.
 */
package com.kakao.i.connect.main

import com.kakao.i.extension.gone
import io.reactivex.functions.Action

class DrivingModeGoneAction(private val activity: MainActivity) : Action {
    override fun run() {
        activity.binding.drivingModeTransition.gone()
    }
}
