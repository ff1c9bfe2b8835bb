/*
 * A no-argument factory that creates a new LabManager on every call.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.main.lab.LabManager

internal object LabManagerFactory : (() -> LabManager) {
    override fun invoke() = LabManager()
}
