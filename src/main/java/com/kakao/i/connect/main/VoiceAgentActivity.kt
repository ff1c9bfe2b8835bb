/*
 * A full-screen voice-agent screen that asks for speech recognition as soon as it is created. It
 * shows the agent's state and the partial and final text through a ring, an icon and a text view.
 * It closes itself when listening stops, when the mic is unavailable, or after an idle state has
 * lasted a short time. Content templates, observed from onStart, hand off to ResultActivity.
 * Media-session callbacks, registered in onStart and removed in onStop, hand off to
 * MediaPlayerActivity. Most exits go through doFinish, which plays a circular exit animation
 * around retCenterPos when one is given and posts RxBus reset events to the screen it came from.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.Toast

import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.KakaoIBaseActivity
import com.kakao.i.connect.databinding.ActivityVoiceAgentBinding
import com.kakao.i.connect.databinding.ViewVoiceAgentToMainTransitionBinding
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.util.extension.setSystemUiContentLight
import com.kakao.i.extension.gone
import com.kakao.i.extension.invisible
import com.kakao.i.extension.visible
import com.kakao.i.mediasession.SessionStateChangeCallback
import com.kakao.i.message.Events
import com.kakao.i.sdk.agent.ui.KakaoIEventListener
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.util.ExceptionManager

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import timber.log.Timber

class VoiceAgentActivity : KakaoIBaseActivity(), KakaoIAgent.Listener {

    /**
     * The caller's return point, read from the intent on first use. It is null when no Pair was
     * passed, and then finish() closes the screen without the exit animation.
     */
    private val retCenterPos by lazy { intent?.getSerializableExtra("retCenterPos") as? Pair<Int, Int> }
    /**
     * This is a non-null cast, so the intent must carry a StartFrom, as newIntent puts one in;
     * otherwise the first read throws.
     */
    private val startFrom by lazy { intent?.getSerializableExtra("startFrom") as StartFrom }

    /**
     * The page object is built once on first access. onStateChanged and onResult then only change
     * its common.page, for example to voice_processing or voice_reply.
     */
    override val tiaraPage by lazy {
        Tiara.pageOf("음성 에이전트 웨이크업", "voice_wakeup", if (drivingMode) "driving" else "main") {
            pageMeta {
                type = latestWakeupType
            }
        }
    }

    lateinit var binding: ActivityVoiceAgentBinding

    /**
     * This makes doFinish run only once. It is set before the animation starts, so a second back
     * press, a late timer or onStopListen can't start another exit or post the reset events twice.
     */
    private var isFinishingAnimation = false

    /**
     * Only reports that ask to start the player act here: they open the player screen and post a
     * FinishEvent.Result tagged as coming from this screen.
     */
    private val sessionStateCallback = object : SessionStateChangeCallback {
        override fun onSessionCreated(session: MediaSessionCompat, metadata: MediaMetadataCompat, startPlayer: Boolean) {
            if (startPlayer) {
                startMediaPlayerActivity()
                com.hwangjr.rxbus.RxBus.get().post(FinishEvent.Result(FinishEvent.From.VoiceAgent))
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat, startPlayer: Boolean) {
            if (startPlayer) {
                startMediaPlayerActivity()
                com.hwangjr.rxbus.RxBus.get().post(FinishEvent.Result(FinishEvent.From.VoiceAgent))
            }
        }

        override fun onSessionFinished() {}

        private fun startMediaPlayerActivity() {
            startActivity(MediaPlayerActivity.newIntent(this@VoiceAgentActivity, false))
            overridePendingTransition(R.anim.vertical_slide_in, R.anim.no_animation)
            androidx.core.app.ActivityCompat.finishAfterTransition(this@VoiceAgentActivity)
        }
    }

    /**
     * On the animated path, the screen closes through super.finish() rather than the overridden
     * finish(). Calling the override would remove the listener again and re-enter doFinish. Reset
     * events are posted right away, before the animation ends, and only on this path. With
     * centerPos null, the screen finishes at once and posts no reset.
     */
    private fun doFinish(reset: Boolean, centerPos: Pair<Int, Int>?) {
        if (isFinishingAnimation) return
        isFinishingAnimation = true
        if (centerPos != null) {
            runExitTransitionAnimation(
                retCenterPos!!.first, retCenterPos!!.second,
            ) {
                super@VoiceAgentActivity.finish()
                // The circular animation has already played, so the default window transition is
                // turned off.
                overridePendingTransition(0, 0)
            }
            if (reset) {
                when (startFrom) {
                    StartFrom.Main -> com.hwangjr.rxbus.RxBus.get().post(ResetEvent.Main(ResetEvent.From.VoiceAgent))
                    StartFrom.Result -> com.hwangjr.rxbus.RxBus.get().post(ResetEvent.Result())
                    StartFrom.MediaPlayer -> com.hwangjr.rxbus.RxBus.get().post(ResetEvent.MediaPlayer())
                    else -> {}
                }
            }
        } else {
            super@VoiceAgentActivity.finish()
        }
    }

    /**
     * The current mic icon is copied onto the fake views so the shrinking overlay matches the
     * screen. The ring and text are hidden when the transition is subscribed. callSuperFinish runs
     * once it completes. The subscription is kept in disposables.
     */
    private fun runExitTransitionAnimation(startRadius: Int, endRadius: Int, callSuperFinish: () -> Unit) {
        with(binding.clFakeViews.binding as ViewVoiceAgentToMainTransitionBinding) {
            fakeIcon.setImageDrawable(binding.icon.drawable)
            binding.clFakeViews
                .exitTransition(startRadius, endRadius, binding.mainContent,)
                .doOnSubscribe {
                    binding.ringPanel.invisible()
                    binding.textView.invisible()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(skipBackPressDuringSingleJob())
                .subscribe {
                    callSuperFinish()
                }
                .addTo(disposables)
        }
    }

    /**
     * The change is posted to the main thread, so any caller can use it. It only shows text that
     * is INVISIBLE, never text that is GONE. For example, after onBeginningOfSpeech hides the
     * suggestion with gone(), a later call with true has no effect. In driving mode it does
     * nothing.
     */
    internal fun setVisibilitySpeechSuggest(visible: Boolean) {
        if (drivingMode) return
        AndroidSchedulers.mainThread().scheduleDirect {
            with(binding.speechSuggestText) {
                if (visible && visibility == View.INVISIBLE) {
                    this.visible()
                } else if (!visible) {
                    gone()
                }
            }
        }
    }

    private fun startResultActivity() {
        // When opened from ResultActivity, that screen is still beneath this one. It isn't started
        // again: this screen animates back to it with a reset. From anywhere else, ResultActivity
        // is opened with a fade, and this screen closes without animation or reset.
        val fromResult = startFrom == StartFrom.Result
        if (!fromResult) {
            startActivity(ResultActivity.newIntent(this))
            overridePendingTransition(R.anim.fade_in, R.anim.no_animation)
        }
        com.hwangjr.rxbus.RxBus.get().post(FinishEvent.MediaPlayer(FinishEvent.From.VoiceAgent))
        KakaoI.suite.agent.removeListener(this)
        doFinish(fromResult, if (fromResult) retCenterPos else null)
    }

    /**
     * The listener is removed first so that agent callbacks stop reaching a screen that is
     * closing.
     */
    override fun finish() {
        KakaoI.suite.agent.removeListener(this)
        doFinish(true, retCenterPos)
    }

    override fun onBackPressed() {
        finishByUser()
    }

    override fun onBeginningOfSpeech() {
        super.onBeginningOfSpeech()
        setVisibilitySpeechSuggest(false)
    }

    override fun createKakaoIEventListener(): KakaoIEventListener {
        return object : KakaoIEventListener() {
            /**
             * The auto-close timers are kept apart from disposables so that states 3 and 4 can
             * cancel a pending close without dropping other subscriptions. Each timer is added to
             * both.
             */
            val finishTimers = CompositeDisposable()
            override fun onStateChanged(state: Int) {
                with(binding) {
                    ring.state = state
                    when (state) {
                        2 -> {
                            // once nothing is pending or being spoken, finish after one more second
                            Observable.interval(1, 1, TimeUnit.SECONDS)
                                .filter {
                                    // The filter is polled every second, and first(0L) takes the
                                    // first tick that passes. The later one-second timer checks
                                    // the pending expect-speech once more before closing. For
                                    // example, state 2 at t=0 with the first quiet tick at t=1
                                    // gives a close no earlier than t=2.
                                    !isRecognizing()
                                        && !KakaoI.isExpectSpeechPending()
                                        && !KakaoI.suite.audioMaster.isSpeechOngoing
                                }
                                .first(0L)
                                .subscribeBy(onSuccess = {
                                    Single.timer(1, TimeUnit.SECONDS)
                                        .subscribeBy(onSuccess = {
                                            if (!KakaoI.isExpectSpeechPending()) {
                                                binding.ring.closeAnimation()
                                                finish()
                                            }
                                        })
                                        .addTo(disposables)
                                        .addTo(finishTimers)
                                })
                                .addTo(disposables)
                                .addTo(finishTimers)
                            binding.icon.setImageDrawable(null)
                            setVisibilitySpeechSuggest(false)
                        }
                        3 -> {
                            // Listening again cancels any close that state 2 had scheduled.
                            tiaraPage.common.page = "voice_wakeup"
                            finishTimers.clear()
                            binding.icon.setImageResource(R.drawable.ico_ai_mic_l)
                            binding.textView.text = "듣고 있어요"
                            binding.textView.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                        4 -> {
                            tiaraPage.common.page = "voice_processing"
                            finishTimers.clear()
                            binding.icon.setImageDrawable(null)
                            setVisibilitySpeechSuggest(false)
                        }
                    }
                }
            }

            override fun onResult(text: String?) {
                tiaraPage.common.page = "voice_reply"
                with(binding.textView) {
                    setTextColor(Color.parseColor("#FFED00"))
                    setText(text)
                }
            }

            override fun onStopListen() {
                finish()
            }

            override fun onError(e: Exception?) {
                // Only client errors are checked. An error is shown only if the connectivity check
                // fails or reports no internet. The screen stays open either way.
                if (e is ExceptionManager.ErrorClientException) {
                    com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork.checkInternetConnectivity()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .compose(bindToLifecycle())
                        .subscribeBy(onError = { error ->
                            showError(error)
                        }, onSuccess = { result ->
                            if (!result) {
                                showError(null)
                            }
                        })
                        .addTo(disposables)
                }
            }

            override fun onPartialResult(text: String?) {
                tiaraPage.common.page = "voice_dictation"
                with(binding.textView) {
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setText(text)
                }
            }

            override fun onMicUnavailable() {
                Toast.makeText(this@VoiceAgentActivity, R.string.kakaoi_sdk_agent_mic_unavailable_toast, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceAgentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemUiContentLight(true)

        // The listener is registered before recognition is requested so that callbacks from that
        // request reach this screen.
        KakaoI.suite.agent.addListener(this)
        // the screen is opened to listen (mic button, assistant intent): it asks for the recognition itself
        requestRecognition()

        with(binding.close) {
            fitsSystemWindows = true
            visible()
            onClick {
                finishByUser()
            }
        }

        // In driving mode, a tap anywhere on the content closes the screen, and no recommendation
        // is fetched or shown.
        if (drivingMode) {
            binding.mainContent.onClick {
                finishByUser()
            }
        } else {
            with(binding.speechSuggestText) {
                onClick {
                    trackClick {
                        action.name = "버튼 클릭"
                        click.copy = "추천명령어 실행"
                        click.layer("실행")
                    }
                    val text = binding.speechSuggestText.text.toString()
                    // strip surrounding quotes
                    val speech = text.replace("^[\"'“”](.*)[\"'“”]$".toRegex(), "$1")
                    // Quotes are stripped only when both ends are one of the listed quote
                    // characters, which need not match, so “play music' becomes play music. Inner
                    // quotes stay as they are.
                    KakaoI.sendEvent(Events.FACTORY.newRecognizerText(speech))
                    // The current dialog is cancelled after the suggestion is sent as recognized
                    // text.
                    cancelKakaoIDialog()
                }
            }

            // One recommendation is picked at random. If the list is empty or the message is
            // blank, the view is set to gone, so later calls to setVisibilitySpeechSuggest(true)
            // won't bring it back.
            api.getMainRecommendations(false)
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.contents.orEmpty() }
                .subscribeBy(
                    onError = { e -> Timber.e(e) },
                    onSuccess = { recommendations ->
                        recommendations.randomOrNull()
                            ?.displayMessage
                            ?.takeIf { it.isNotBlank() }
                            ?.let { text ->
                                setVisibilitySpeechSuggest(true)
                                binding.speechSuggestText.text = text
                            }
                            ?: kotlin.run {
                                binding.speechSuggestText.gone()
                            }
                    }
                )
                .addTo(disposables)
        }
    }

    private fun finishByUser() {
        trackClick {
            click.copy = "닫기"
            click.layer("close")
        }
        // The dialog is cancelled before finish() removes the listener and plays the exit
        // animation.
        cancelKakaoIDialog()
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Each content template emitted while the screen is started sends it to the result flow.
        // The subscription is tied to the lifecycle through bindToLifecycle.
        KakaoI.getTemplateManager().observeContentTemplate()
            .compose(bindToLifecycle())
            .subscribe {
                startResultActivity()
            }
            .addTo(disposables)
        KakaoI.suite.mediaSessionManager.addSessionStateChangeCallback(sessionStateCallback)
    }

    override fun onStop() {
        super.onStop()
        // This pairs with the registration in onStart, so a stopped screen doesn't react to media
        // sessions.
        KakaoI.suite.mediaSessionManager.removeSessionStateChangeCallback(sessionStateCallback)
    }

    companion object {
        private const val TAG = "VoiceAgentActivity"
        const val RESULT_FOR_STARTING_MEDIA_PLAYER_ACTIVITY = 17

        /**
         * SINGLE_TOP together with CLEAR_TOP reuses a running instance and clears the screens
         * above it, instead of stacking a second voice screen. Leaving retCenterPos null gives a
         * non-animated exit.
         */
        fun newIntent(context: Context, startFrom: StartFrom, retCenterPos: Pair<Int, Int>? = null) = Intent(context, VoiceAgentActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("retCenterPos", retCenterPos)
            putExtra("startFrom", startFrom)
        }

    }

}
