/*
 * Decides whether the system counts as busy for an idle subscription, returning true for busy; the
 * Long argument is ignored.
 */
package com.kakao.i.council

import com.kakao.i.KakaoI
import com.kakao.i.message.SubscribeNextIdleBody
import com.kakao.i.service.KakaoIAgent

internal class SubscribeNextIdleReady(private val idleType: SubscribeNextIdleBody.IdleType) : (Long) -> Boolean {
    override fun invoke(it: Long): Boolean {
        // Busy unless the agent is idle and no text request is being processed
        if (KakaoI.getAgent().state != KakaoIAgent.State.IDLE || KakaoI.getSuite().speechRecognizer.isRequestTextProcessing) return true
        return with(KakaoI.getSuite().audioMaster) {
            // For DIALOG, only an ongoing alarm or speech counts as busy, so other playback still
            // lets idle pass. DIALOG_PLAY treats any ongoing audio as busy.
            when (idleType) {
                SubscribeNextIdleBody.IdleType.DIALOG -> isAlarmOngoing || isSpeechOngoing
                SubscribeNextIdleBody.IdleType.DIALOG_PLAY -> isOngoing
            }
        }
    }
}
