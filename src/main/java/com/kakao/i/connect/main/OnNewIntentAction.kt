/*
 * Applies a new intent to MainActivity. It first switches driving mode from the mode extra. If the
 * initializer is ready, it then jumps to the requested page and wakes up. In every case it
 * finishes with screen-on handling and passes any data URI to SchemeManager.
 */
package com.kakao.i.connect.main

import android.content.Intent
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.template.SchemeManager

internal class OnNewIntentAction(
    private val intent: Intent?,
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // "normal" maps to false and "driving" to true; any other value, a missing extra or a null
        // intent gives null and skips the mode change.
        when (intent?.getStringExtra("main.extra.mode")) {
            "normal" -> false
            "driving" -> true
            else -> null
        }?.takeIf {
            // Acts only when the requested mode differs from the current one, so an intent with
            // the same mode changes no theme.
            BaseActivity.drivingMode != it
        }?.let {
            BaseActivity.drivingMode = it
            // Before the initializer is ready, the theme and content view are set up from scratch
            // instead of the theme being switched in place.
            if (mainActivity.initializer.isReady()) {
                mainActivity.changeTheme()
            } else {
                mainActivity.setThemeAndContentView()
            }
        }
        if (mainActivity.initializer.isReady()) {
            // A missing page id defaults to -1, which the >= 0 check drops, so the current page
            // stays as it is.
            intent?.getIntExtra("main.extra.page.id", -1)?.takeIf {
                it >= 0
            }?.let {
                with(mainActivity) {
                    binding.viewPager.setCurrentItem(it, true)
                }
            }
            mainActivity.wakeupIfNeeded()
        }
        mainActivity.turnScreenOnIfNeeded(intent)
        intent?.data?.let {
            SchemeManager.process(it, mainActivity)
        }
    }
}
