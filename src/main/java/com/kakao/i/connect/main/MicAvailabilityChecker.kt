/*
 * Ignores the incoming Long and returns KakaoI's microphone availability check, which may be null.
 */
package com.kakao.i.connect.main

import com.kakao.i.KakaoI
import kotlin.jvm.internal.Lambda

internal object MicAvailabilityChecker : Lambda<Boolean?>(1), Function1<Long, Boolean?> {

    override fun invoke(it: Long) = KakaoI.suite.auditorium.checkMicAvailable()
}
