/*
 * Shows a small voice panel when the event listener reports state 3, and hides it after the reply
 * phase ends, when the user taps it, or when the fragment stops. The listener object from
 * createKakaoIEventListener drives the UI: state changes update the ring, icon, text and panel
 * height, and partial and final results fill the text view. show and hide both go through
 * setShowing, which keeps isShowing, keep-screen-on and the finish timer in step, and then post
 * shown or hidden callbacks to each registered Listener. The finish timer polls once a second
 * until no closing check blocks, waits one more second, and then closes the panel.
 */
package com.kakao.i.sdk.agent.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.KakaoI
import com.kakao.i.app.dp2px
import com.kakao.i.sdk.agent.R
import com.kakao.i.sdk.agent.databinding.KakaoiSdkAgentMiniVoiceAgentBinding
import com.kakao.i.util.ExceptionManager
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class MiniVoiceAgentFragment : RxFragment() {
    /**
     * Callbacks are posted to the view after isShowing has already changed. A hosting context that
     * implements this interface is added automatically in onAttach.
     */
    interface Listener {
        fun onMiniAgentShown()
        fun onMiniAgentHidden()
    }

    private enum class TiaraEvent(
        val actionName: String,
        val copy: String,
        val layer1: String
    ) {
        WAKE_UP("미니 에이전트 마이크 닫음", "마이크 닫기", "close_voice_wakeup"),
        DICTATION("미니 에이전트 받아쓰기 중 닫음", "받아쓰기중 닫기", "close_voice_dictation"),
        PROCESS("미니 에이전트 처리 중 닫음", "처리중 닫기", "close_voice_process"),
        REPLY("미니 에이전트 답변 중 닫음", "답변중 닫기", "close_voice_reply")
    }

    lateinit var binding: KakaoiSdkAgentMiniVoiceAgentBinding
    /**
     * Only setShowing writes this. show and hide check it, so repeated calls do nothing and each
     * callback fires once per change.
     */
    var isShowing = false
        private set
    /**
     * Built lazily so requireContext runs only after the fragment is attached; the lambda passes
     * in a factory for the event listener.
     */
    private val kakaoIListener by lazy {
        KakaoIListener(requireContext(), true) { createKakaoIEventListener() }
    }
    /**
     * Keeps the wanted panel size while the panel is hidden, so show can apply it later. It starts
     * true, so the first show opens the panel expanded.
     */
    private var panelShouldBeExpanded = true
    private val listenerSet = HashSet<Listener>()
    /**
     * Kept separate from disposables so deactivateFinishTimer cancels only a pending auto-close
     * and leaves network checks running.
     */
    private val finishTimers = CompositeDisposable()
    private val disposables = CompositeDisposable()
    private var tiaraEvent = TiaraEvent.WAKE_UP

    private fun createKakaoIEventListener(): KakaoIEventListener = object : KakaoIEventListener() {
        override fun onStateChanged(state: Int) {
            // The ring receives every state, including states the branches below leave unhandled.
            binding.ring.state = state

            when (state) {
                4 -> {
                    tiaraEvent = TiaraEvent.PROCESS
                    // Cancels a close that was armed in state 2, so it cannot fire during a new
                    // turn.
                    deactivateFinishTimer()

                    binding.icon.setImageDrawable(null)
                }
                3 -> {
                    tiaraEvent = TiaraEvent.WAKE_UP
                    deactivateFinishTimer()

                    binding.icon.setImageResource(R.drawable.ico_ai_mic_s)
                    binding.textView.text = "듣고 있어요"
                    binding.textView.setTextColor(Color.parseColor("#FFFFFF"))

                    // expandPanel runs before show. If the panel is hidden, show then applies the
                    // expanded size through updatePanelExpansion; if it is already showing,
                    // expandPanel animates instead.
                    expandPanel()
                    show()
                }
                2 -> {
                    tiaraEvent = TiaraEvent.REPLY
                    // Arms the timer only while showing. If state 2 arrives while hidden, a later
                    // show arms it through setShowing, because the ring state is still 2.
                    activateFinishTimerIfNeeded()

                    binding.icon.setImageDrawable(null)

                    collapsePanel()
                }
            }
        }

        override fun onPartialResult(text: String?) {
            if (tiaraEvent == TiaraEvent.WAKE_UP) tiaraEvent = TiaraEvent.DICTATION

            binding.textView.setTextColor(Color.parseColor("#FFFFFF"))
            binding.textView.text = text
        }

        override fun onResult(text: String?) {
            if (tiaraEvent == TiaraEvent.WAKE_UP) tiaraEvent = TiaraEvent.DICTATION

            // Final text uses a different colour from partial text, so the user can tell the two
            // apart.
            binding.textView.setTextColor(Color.parseColor("#FFED00"))
            binding.textView.text = text
        }

        override fun onStopListen() {
            hide()
        }

        override fun onMicUnavailable() {
            Toast.makeText(requireContext(), R.string.kakaoi_sdk_agent_mic_unavailable_toast, Toast.LENGTH_SHORT).show()
            hide()
        }

        override fun onError(e: Exception?) {
            // Only client errors start a connectivity probe. The toast appears if the probe
            // reports no connection or fails itself. bindToLifecycle and disposables end the probe
            // when the fragment goes away.
            if (e is ExceptionManager.ErrorClientException) {
                ReactiveNetwork.checkInternetConnectivity()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onSuccess = { isReachable ->
                            if (!isReachable) {
                                Toast
                                    .makeText(
                                        context,
                                        R.string.kakaoi_sdk_agent_unstable_network_connection,
                                        Toast.LENGTH_SHORT
                                    )
                                    .show()
                            }
                        },
                        onError = {
                            Toast
                                .makeText(
                                    context,
                                    R.string.kakaoi_sdk_agent_unstable_network_connection,
                                    Toast.LENGTH_SHORT
                                )
                                .show()
                        }
                    )
                    .addTo(disposables)
            }
        }
    }

    fun addListener(listener: Listener) {
        listenerSet.add(listener)
    }

    /**
     * Passing true, as a tap on the root view does, also stops speech and cancels the dialog; the
     * default only cancels recognition. Calling hide while already hidden has no effect, so onStop
     * and the finish timer can both call it.
     */
    fun hide(stopDialog: Boolean = false) {
        if (isShowing) {
            setShowing(false)
            kakaoIListener.binder()?.cancelRecognition()

            if (stopDialog) {
                KakaoI.suite.audioMaster.stopSpeechAndDialog()
                kakaoIListener.binder()?.cancelDialog()
            }
            binding.expandablePanelLayout.cancelHeightAnimator()

            // view is null once the view is destroyed, and then listeners are not notified.
            view?.post {
                listenerSet.forEach(Listener::onMiniAgentHidden)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Listener) listenerSet.add(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = KakaoiSdkAgentMiniVoiceAgentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Finish timers are not cleared here because onStop has already cleared them through
        // deactivateFinishTimer and hide.
        listenerSet.clear()
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        kakaoIListener.start()
    }

    override fun onStop() {
        super.onStop()
        deactivateFinishTimer()
        // Hides before the listener stops, while the binder can still cancel recognition.
        hide()

        kakaoIListener.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setOnClickListener { hide(true) }

        binding.expandablePanelLayout.apply {
            // The panel moves between 160dp and 100dp.
            expandedHeight = 160.dp2px(context)
            collapsedHeight = 100.dp2px(context)
            onExpansionFractionChanged = {
                binding.textView.apply {
                    alpha = it
                    // At fraction 1 the text is opaque and in place. At 0.5 it is half transparent
                    // and shifted down by a quarter of its height. At 0 it is invisible and half
                    // its height lower.
                    translationY = height * 0.5f * (1f - it)
                }
            }
        }
    }

    fun show() {
        if (!isShowing) {
            setShowing(true)
            updatePanelExpansion()

            view?.post {
                listenerSet.forEach(Listener::onMiniAgentShown)
            }
        }
    }

    /**
     * The interval ticks on RxJava's computation scheduler, first after one second, so the filter
     * checks run off the main thread. first(0) takes the first tick that passes every check. A
     * one-second Single.timer then closes on the main thread, so the earliest close comes two
     * seconds after arming. If expected speech becomes pending in that last second, nothing closes
     * and the timer is not re-armed here.
     */
    private fun activateFinishTimerIfNeeded() {
        if (!isShowing) return

        if (binding.ring.state == 2) {
            Observable.interval(1, 1, TimeUnit.SECONDS)
                .filter {
                    // Do not close while recognizing
                    if (kakaoIListener.binder()?.isRecognizing == true) return@filter false

                    // Do not close if expected speech is pending
                    if (KakaoI.isExpectSpeechPending()) return@filter false

                    // Do not close if speech is playing
                    if (KakaoI.suite.audioMaster.isSpeechOngoing) return@filter false

                    // Close if none of the above holds
                    return@filter true
                }
                .first(0)
                .subscribeBy {
                    Single.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy {
                            // Checked again because expected speech can start between the passing
                            // tick and this callback.
                            if (!KakaoI.isExpectSpeechPending()) {
                                binding.ring.closeAnimation()
                                hide()
                            }
                        }
                        .addTo(finishTimers)
                }
                .addTo(finishTimers)
        }
    }

    /**
     * The screen stays on only while the panel is visible. Showing arms the close timer and hiding
     * cancels it.
     */
    private fun setShowing(showing: Boolean) {
        isShowing = showing
        view?.keepScreenOn = showing

        if (showing) {
            activateFinishTimerIfNeeded()
        } else {
            deactivateFinishTimer()
        }
    }

    private fun deactivateFinishTimer() {
        // clear disposes the timers but leaves the container reusable, so the timer can be armed
        // again later.
        finishTimers.clear()
    }

    private fun expandPanel() {
        panelShouldBeExpanded = true
        // Outside showing only the flag changes, and show applies it later.
        if (isShowing) binding.expandablePanelLayout.expand(true)
    }

    private fun collapsePanel() {
        panelShouldBeExpanded = false
        if (isShowing) binding.expandablePanelLayout.collapse(true)
    }

    private fun updatePanelExpansion() {
        if (panelShouldBeExpanded) binding.expandablePanelLayout.expand() else binding.expandablePanelLayout.collapse()
    }
}
