package com.kakao.i.connect.main.player

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class NodeInfoDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        // setSelected(false) runs after the default setup so the default cannot override it.
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isSelected = false
    }
}
