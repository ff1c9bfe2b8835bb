/*
 * Wraps one lazily built KakaoIListener per activity, starting it only once required permissions
 * are granted. A weak reference shared by all delegates tracks the last started listener, which
 * onKakaoIListenerStarted uses.
 */
package com.kakao.i.connect.base

import com.kakao.i.KakaoIHelper
import com.kakao.i.sdk.agent.ui.KakaoIListener
import timber.log.Timber
import java.lang.ref.WeakReference

class KakaoIActivityDelegate (
    val activity: BaseActivity,
    private val kakaoIEventListenerCreator: KakaoIEventListenerCreator,
    private val wakeupEnabled: Boolean = true
) {

    companion object {

        /**
         * Held weakly, so an abandoned listener can be collected; once collected, nothing is
         * stopped on the next start.
         */
        private var currentListener: WeakReference<KakaoIListener>? = null

        var latestWakeupType: String? = null

        // Only one listener stays active: a previously started, different listener is stopped.
        private fun onKakaoIListenerStarted(kakaoIListener: KakaoIListener) {
            currentListener?.get()?.let {
                if (it != kakaoIListener) {
                    it.stop()
                }
            }
            currentListener = WeakReference(kakaoIListener)
        }

    }

    /**
     * Built on first access, including from stop(), even if start() never ran.
     */
    val kakaoIListener by lazy {
        KakaoIListener(activity, wakeupEnabled) {
            kakaoIEventListenerCreator.createKakaoIEventListener()
        }
    }

    private fun startKakaoIListener() {
        if (!kakaoIListener.isBound) {
            // A null or empty list of missing permissions counts as granted; otherwise nothing
            // starts and no earlier listener is stopped.
            val hasPermission = KakaoIHelper.checkRequiredPermissions(activity).isNullOrEmpty()
            if (!hasPermission) {
                Timber.tag(KakaoIActivityDelegate::class.java.simpleName).w("startKakaoIListener: permission required")
                return
            }
            kakaoIListener.start()
            onKakaoIListenerStarted(kakaoIListener)
        }
    }

    private fun stopKakaoIListener() {
        if (kakaoIListener.isBound) {
            kakaoIListener.stop()
        }
    }

    fun requestRecognition() {
        startKakaoIListener()
        // When binder() returns null, for example after a refused start, no recognition is
        // requested.
        kakaoIListener.binder()?.requestRecognition()
    }

    fun start() {
        startKakaoIListener()
    }

    fun stop() {
        stopKakaoIListener()
    }

}
