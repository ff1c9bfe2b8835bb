/*
 * Shows the music-recognition listening screen: it starts MusicRecognizer and a ten-second
 * progress ring. It then moves to ResultActivity when a content template arrives, or to
 * MediaPlayerActivity when a media session asks to be shown. Otherwise it reports no match and
 * closes. Every exit goes through doFinish, which posts a reset event and can play an exit
 * animation toward the position passed in the launch intent.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.ActivityCompat
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.KakaoIBaseActivity
import com.kakao.i.connect.databinding.ActivityMusicAgentBinding
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.i.connect.service.MusicRecognizer
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.util.extension.setSystemUiContentLight
import com.kakao.i.extension.invisible
import com.kakao.i.extension.visible
import com.kakao.i.mediasession.SessionStateChangeCallback
import com.kakao.i.message.RenderBody
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class MusicAgentActivity : KakaoIBaseActivity() {
    private lateinit var binding: ActivityMusicAgentBinding

    /**
     * Switches to the player when the media session manager reports a new session or a metadata
     * change flagged to be shown; a finished session is ignored.
     */
    private val sessionStateCallback = object : SessionStateChangeCallback {
        override fun onSessionCreated(
            mediaSession: MediaSessionCompat,
            metadata: MediaMetadataCompat,
            show: Boolean
        ) {
            if (show) {
                startMediaPlayerActivity()
            }
        }

        override fun onSessionFinished() {}

        override fun onMetadataChanged(metadata: MediaMetadataCompat, show: Boolean) {
            if (show) {
                startMediaPlayerActivity()
            }
        }

        // Opens the player sliding in while this screen leaves unanimated, then finishes this
        // screen after any shared transition.
        private fun startMediaPlayerActivity() {
            startActivity(MediaPlayerActivity.newIntent(this@MusicAgentActivity, false))
            overridePendingTransition(R.anim.vertical_slide_in, R.anim.no_animation)
            ActivityCompat.finishAfterTransition(this@MusicAgentActivity)
        }
    }

    /**
     * Return point for the exit animation, read once from the extra written by newIntent; null
     * when the extra is missing or is not a Pair.
     */
    private val retCenterPos by lazy { intent?.getSerializableExtra("retCenterPos") as? Pair<Int, Int> }

    /**
     * Set on the first doFinish call, so later finish requests from the close button, timeout,
     * recognizer error or result are ignored while the exit runs.
     */
    private var isFinishingAnimation = false
    private fun doFinish(retCenterPos: Pair<Int, Int>? = null) {
        if (isFinishingAnimation) {
            return
        }
        isFinishingAnimation = true
        RxBus.get().post(ResetEvent.Main(ResetEvent.From.MusicAgent))
        // With a position, finishing waits until the exit animation completes and the window
        // animation is suppressed; without one, the activity finishes at once.
        if (retCenterPos != null) {
            runExitTransitionAnimation(this.retCenterPos!!.first, this.retCenterPos!!.second) {
                super.finish()
                overridePendingTransition(0, 0)
            }
        } else {
            super.finish()
        }

    }

    override val tiaraPage: Tiara.Event by lazy {
        Tiara.pageOf(
            "음악 에이전트 웨이크업",
            "music_wakeup",
            "main".let {
                if (drivingMode) "driving" else it
            }
        )
    }

    /**
     * Routed through doFinish, so every finish, including those triggered by the recognizer, plays
     * the exit animation when a position was supplied.
     */
    override fun finish() {
        doFinish(retCenterPos)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        MusicRecognizer.leaveByUser()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMusicAgentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemUiContentLight(true)
        binding.close.apply {
            fitsSystemWindows = true
            visible()
            onClick {
                finishWithLeaveByUser()
            }
        }

        if (drivingMode) {
            // In driving mode the whole content area acts as a close button.
            binding.mainContent.onClick {
                finishWithLeaveByUser()
            }
        }

        binding.ring.musicAgentMode = true
        startProgress()
    }

    /**
     * Tells the recognizer the user left, logs the close click, then finishes.
     */
    private fun finishWithLeaveByUser() {
        MusicRecognizer.leaveByUser()
        trackClick {
            click.copy = "닫기"
            click.layer("close")
        }
        finish()
    }

    override fun onStart() {
        super.onStart()
        // A rendered content template means a recognition result arrived, so the result screen
        // replaces this one.
        KakaoI.getTemplateManager().observeContentTemplate()
            .compose(bindToLifecycle())
            .subscribe { _: RenderBody ->
                startResultActivity()
            }
            .addTo(disposables)
        // Registered here and removed in onStop, so session events only switch screens while this
        // activity is started.
        KakaoI.getSuite().mediaSessionManager.addSessionStateChangeCallback(sessionStateCallback)
    }

    override fun onStop() {
        super.onStop()
        KakaoI.getSuite().mediaSessionManager.removeSessionStateChangeCallback(sessionStateCallback)
    }

    private fun startProgress() {
        binding.ring.state = 3
        with(binding.textView) {
            text = "듣고 있어요"
            setTextColor(Color.parseColor("#FFFFFF"))
        }
        // attend starts recognition; termination only leaves, while an error also closes the
        // screen.
        MusicRecognizer.apply {
            attend()
            onTerminated = {
                leave()
            }
            onError = {
                leave()
                finish()
            }
        }
        // Emits 0 to 100 every 100 ms, starting immediately, so the ring fills over about ten
        // seconds; a value of 50 sets progress to 0.5.
        Observable.intervalRange(0, 101, 0, 100, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                binding.ring.progress = it.toFloat() / 100
                if (it == 100L) {
                    // At 100 with no result yet, the ring shows searching, then the not-found
                    // state after 2 seconds. After 4 seconds the recognizer is left and the screen
                    // finishes; both timers are added to disposables.
                    tiaraPage.common.page = "music_searching"
                    binding.ring.state = 4
                    with(binding.textView) {
                        text = "검색중…"
                    }
                    AndroidSchedulers.mainThread().scheduleDirect({
                        binding.ring.state = 2
                        with(binding.textView) {
                            text = "곡을 찾지 못했어요"
                        }
                    }, 2, TimeUnit.SECONDS).addTo(disposables)
                    AndroidSchedulers.mainThread().scheduleDirect({
                        MusicRecognizer.leave()
                        finish()
                    }, 4, TimeUnit.SECONDS).addTo(disposables)
                }
            })
    }

    /**
     * Finishes without a position, so the result screen's fade-in is not followed by the exit
     * animation.
     */
    private fun startResultActivity() {
        startActivity(ResultActivity.newIntent(this@MusicAgentActivity))
        overridePendingTransition(R.anim.fade_in, R.anim.no_animation)
        doFinish()
    }

    /**
     * Hides the ring and caption when the exit transition from (px, py) subscribes, and calls
     * after once the transition succeeds.
     */
    private fun runExitTransitionAnimation(px: Int, py: Int, after: () -> Unit) {
        binding.clFakeViews.exitTransition(px, py, binding.mainContent, drivingMode)
            .doOnSubscribe {
                binding.ringPanel.invisible()
                binding.textView.invisible()
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .compose(skipBackPressDuringSingleJob())
            .subscribeBy(onSuccess = {
                after()
            })
            .addTo(disposables)
    }

    companion object {
        fun newIntent(context: Context, nextPos: Pair<Int, Int>? = null): Intent =
            Intent(context, MusicAgentActivity::class.java).apply {
                // SINGLE_TOP together with CLEAR_TOP reuses an existing instance instead of
                // stacking a new one.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("retCenterPos", nextPos)
            }
    }
}
