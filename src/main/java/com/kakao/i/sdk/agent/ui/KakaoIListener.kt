/*
 * Manages one KakaoI listening session for a given context. start() opens the session through
 * KakaoI.startListen and keeps the returned binder. stop() detaches the listener and ends the
 * session. An internal listener logs each callback and forwards it to the supplied listener, and
 * each failure callback then also reports onIllegalListenState with that callback's name. isBound
 * is true only while a binder is held.
 */
package com.kakao.i.sdk.agent.ui

import android.content.Context
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder
import timber.log.Timber

class KakaoIListener(
        private val context: Context,
        private val wakeupEnabled: Boolean,
        listenerSupplier: () -> KakaoIEventListener
) {

    companion object {
        private val logger
            get() = Timber.tag(KakaoIListener::class.java.simpleName)
    }

    private var kakaoIBinder: KakaoIListeningBinder? = null
    fun binder() = kakaoIBinder

    val isBound get() = kakaoIBinder != null

    /**
     * The supplier runs only on first use, which is either when start() registers the listener or
     * when the first event is forwarded.
     */
    private val listener: KakaoIEventListener by lazy(listenerSupplier)

    private val internalEventListener = object: KakaoIListeningBinder.EventListener {
        override fun onStartListen() {
            logger.d("KakaoI onStartListen ${context.javaClass.simpleName}")
            listener.onStartListen()
        }

        override fun onStopListen() {
            logger.d("KakaoI onStopListen ${context.javaClass.simpleName}")
            // Drops the binder when the session ends on its own, so isBound turns false and a
            // later stop() makes no call on the ended binder.
            kakaoIBinder = null
            listener.onStopListen()
        }

        override fun onMicUnavailable() {
            logger.d("KakaoI onMicUnavailable ${context.javaClass.simpleName}")
            listener.onMicUnavailable()
            listener.onIllegalListenState("onMicUnavailable")
        }

        override fun onAuthorizeFailed() {
            logger.d("KakaoI onAuthorizeFailed ${context.javaClass.simpleName}")
            listener.onAuthorizeFailed()
            listener.onIllegalListenState("onAuthorizeFailed")
        }

        override fun onAgreementRequired(followingIntentFunc: KakaoI.IntentSupplier) {
            logger.d("KakaoI onAgreementRequired ${context.javaClass.simpleName}")
            listener.onAgreementRequired(followingIntentFunc)
            listener.onIllegalListenState("onAgreementRequired")
        }

        override fun onWithdrawal() {
            logger.d("KakaoI onWithdrawal ${context.javaClass.simpleName}")
            listener.onWithdrawal()
            listener.onIllegalListenState("onWithdrawal")
        }

        override fun onError(e: Exception) {
            logger.d("KakaoI onError $e ${context.javaClass.simpleName}")
            listener.onError(e)
            listener.onIllegalListenState("onError")
        }
    }

    fun start() {
        KakaoI.startListen(context, internalEventListener, wakeupEnabled).let {
            it.addListener(listener)
            kakaoIBinder = it
        }
    }

    fun stop() {
        kakaoIBinder?.let {
            it.removeListener(listener)
            it.stopListen()
        }
        // The binder is cleared even when none was held, so calling stop() again does nothing
        // further.
        kakaoIBinder = null
    }
}
