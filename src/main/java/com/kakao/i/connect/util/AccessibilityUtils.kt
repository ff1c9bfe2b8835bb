/*
 * Reports whether any spoken-feedback accessibility service, such as a screen reader, is enabled.
 */
package com.kakao.i.connect.util

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat

object AccessibilityUtils {

    /**
     * 접근성 서비스 사용 여부
     */
    fun isSpokenFeedbackEnabled(context: Context): Boolean {
        // Yields false when the system service is unavailable or its service list is null or
        // empty.
        return ContextCompat.getSystemService(context, AccessibilityManager::class.java)
            ?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
            ?.isNotEmpty() ?: false
    }

}
