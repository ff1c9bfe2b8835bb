/*
 * Returns true only when the agent state is IDLE; the Long argument is ignored.
 */
package com.kakao.i.council

import com.kakao.i.KakaoI
import com.kakao.i.service.KakaoIAgent

internal object PerformCloseIdleCheck : (Long) -> Boolean {
    override fun invoke(it: Long) = KakaoI.getAgent().state == KakaoIAgent.State.IDLE
}
