/*
 * Implements both the listening-binder event callbacks and the SDK state callbacks with empty
 * bodies. Subclasses override only the callbacks they need, and one object can serve as both kinds
 * of listener.
 */
package com.kakao.i.sdk.agent.ui

import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder

open class KakaoIEventListener : KakaoIListeningBinder.EventListener,
    KakaoI.StateListener {
    override fun onStartListen() {}

    override fun onPartialResult(partialResult: String?) {}

    override fun onResult(result: String?) {}

    override fun onError(error: Exception?) {}

    override fun onStopListen() {}

    override fun onMicUnavailable() {}

    override fun onAuthorizeFailed() {}

    override fun onAgreementRequired(followingIntentFunc: KakaoI.IntentSupplier) {}

    override fun onWithdrawal() {}

    /**
     * An extra open hook that belongs to neither interface. It does nothing by default.
     */
    open fun onIllegalListenState(reason: String) {}

    override fun onStateChanged(state: Int) {}

    override fun onBeforeRecognize(cancelIfUnavailable: Boolean?) {}
}
