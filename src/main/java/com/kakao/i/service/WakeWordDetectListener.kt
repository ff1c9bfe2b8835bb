/*
 * Receives each detection from the IWakeWordDetector it is set on.
 */
package com.kakao.i.service

import androidx.annotation.Keep

@Keep
interface WakeWordDetectListener {
    fun onDetected(value: Float)
}
