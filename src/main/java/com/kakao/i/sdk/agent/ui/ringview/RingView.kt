/*
 * Draws an animated ring made of two layers: a Lottie animation view underneath and a custom-drawn
 * ring view on top, both given the same bounds. Setting state on the outer view passes it to the
 * inner view and starts or queues Lottie transitions. The animator's end listener plays the queued
 * transitions one by one, and it keeps replaying the processing clip while the state is 4. The
 * inner view draws glows, a ring and an arc from smoothed rms and progress values; it receives rms
 * as a sound level meter from the auditorium and from the speech player. The children exist only
 * after onFinishInflate outside edit mode.
 */
package com.kakao.i.sdk.agent.ui.ringview

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import com.airbnb.lottie.LottieAnimationView
import com.kakao.i.KakaoI
import com.kakao.i.master.HasMoodState
import com.kakao.i.master.Item
import com.kakao.i.master.Player
import com.kakao.i.sdk.agent.R
import com.kakao.i.service.Auditorium
import com.kakao.i.util.Moment
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import timber.log.Timber

open class RingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), Player.StateListener<Item.SpeakBodyItem> {

    /**
     * Resource ids are read through these open vals, so a subclass can swap dimensions or Lottie
     * clips by overriding them; they are first used in onFinishInflate.
     */
    protected open val dimens = DimensionResources()
    protected open val animations = AnimationResources()
    /**
     * Raw resource ids of Lottie clips waiting for the current one to end, consumed first-in
     * first-out by onAnimationEnd.
     */
    private val queue = LinkedList<Int>()
    private lateinit var lottieView: LottieAnimationView
    private lateinit var internalRingView: InternalRingView
    /**
     * Resolved on first use, and that first use needs audioMaster.speechPlayer to be non-null;
     * otherwise `!!` throws.
     */
    private val speechPlayer: Player<Item.SpeakBodyItem> by lazy {
        KakaoI.suite.audioMaster.speechPlayer!!
    }

    /**
     * The inner view is lateinit, so this setter and the delegating properties below throw if used
     * before onFinishInflate has created the children, or in edit mode, where they are never
     * created.
     */
    var state: Int = 2
        set(value) {
            field = value
            internalRingView.state = value
            when (value) {
                2 -> {
                    playAnimation(animations.processingToIdle)
                }
                3 -> {
                    // Hides the Lottie layer so that only the inner view's listening drawing
                    // shows; onAnimationStart restores alpha to 1 the next time a clip plays.
                    lottieView.alpha = 0f
                }
                4 -> {
                    playAnimation(animations.recognizingToProcessing)
                }
                else -> {
                    Timber.w("여기로 오면 안됨")
                }
            }
        }
    var animationEnabled: Boolean
        get() = internalRingView.animationEnabled
        set(value) {
            internalRingView.animationEnabled = value
        }

    var musicAgentMode: Boolean
        get() = internalRingView.musicAgentMode
        set(value) {
            internalRingView.musicAgentMode = value
        }

    var progress: Float
        get() = internalRingView.progress
        set(value) {
            internalRingView.progress = value
        }

    /**
     * The closing clip goes through playAnimation like the others, so it waits behind any
     * transitions already queued.
     */
    fun closeAnimation() {
        // On the main looper the closing animation plays directly; otherwise it goes through
        // AndroidSchedulers.mainThread().scheduleDirect.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            playAnimation(animations.closing)
        } else {
            AndroidSchedulers.mainThread().scheduleDirect {
                playAnimation(animations.closing)
            }
        }
    }

    private fun playAnimation(animation: Int) {
        // When isAnimating is true the resource waits in queue; onAnimationEnd plays it next.
        if (lottieView.isAnimating) { // 동작 중이면 큐에 넣고. 아니면 즉시 플레이
            queue.add(animation)
        } else {
            lottieView.setAnimation(animation)
            lottieView.playAnimation()
        }
    }

    private fun startVisualizer() {
        // addIfAbsent keeps the inner view from being registered twice when PLAYING is reported
        // more than once, for example on attach and again from the listener.
        speechPlayer.getSoundLevelMeasurer().meters.addIfAbsent(internalRingView)
    }

    private fun stopVisualizer() {
        speechPlayer.getSoundLevelMeasurer().meters.remove(internalRingView)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In the layout editor no children are created, and onLayout returns early for the same
        // reason.
        if (isInEditMode) { return }

        lottieView = LottieAnimationView(context).apply {
            repeatCount = 0
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    Timber.w("여기로 오면 안됨")
                }

                override fun onAnimationEnd(animation: Animator) {
                    Timber.v("onAnimationEnd")
                    // This creates the loop for state 4: each time a clip ends with nothing
                    // queued, the processing clip is queued again, so it replays until the state
                    // changes or other clips are queued.
                    if (queue.isEmpty() && state == 4) {
                        queue.add(animations.processing)
                    }
                    val poll = queue.poll()
                    if (poll != null) {
                        Timber.v("next animation : $poll")
                        setAnimation(poll)
                        // playAnimation() is called only when isAnimating is false.
                        if (!isAnimating) {
                            playAnimation()
                        }
                    } else {
                        // With nothing left to play, the inner view is told Lottie is idle, so in
                        // state 4 it draws its own yellow circle instead.
                        internalRingView.lottiePlaying = false
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    Timber.v("onAnimationCancel")
                }

                override fun onAnimationStart(animation: Animator) {
                    Timber.v("onAnimationStart")
                    alpha = 1f
                    internalRingView.lottiePlaying = true
                }
            })
        }
        // Must exist before the first playAnimation below, because onAnimationStart writes
        // internalRingView.lottiePlaying.
        internalRingView = InternalRingView(context, dimens)
        addView(lottieView)

        playAnimation(animations.idleToRecognizing)

        // Added after the Lottie view, so the ring view is drawn above it.
        addView(internalRingView)

        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Only views attached while animationEnabled is true subscribe; a later change to
                // the flag does not add or remove the listener.
                if (animationEnabled) {
                    // 바인드가 되는 시점에서 state 계산
                    onStateChanged(speechPlayer, speechPlayer.getState(), speechPlayer.getState())
                    speechPlayer.addStateListener(this@RingView)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Detaching always unsubscribes and unregisters the meter, whatever
                // animationEnabled was at attach time.
                speechPlayer.removeStateListener(this@RingView)
                stopVisualizer()
            }
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (isInEditMode) { return }

        // Both children fill the whole view, so the inner view's centre and size follow this
        // view's bounds.
        val width = right - left
        val height = bottom - top
        lottieView.layout(0, 0, width, height)
        internalRingView.layout(0, 0, width, height)
    }

    override fun onStateChanged(player: Player<Item.SpeakBodyItem>, newState: Player.State, oldState: Player.State) {
        // Posted to the main thread because it touches the inner view and the meter list.
        AndroidSchedulers.mainThread().scheduleDirect {
            if (newState == Player.State.PLAYING) {
                // Items that do not carry a mood fall back to "neutral", which selects the neutral
                // glow drawables in the inner view.
                val mood = (player.getItem() as? HasMoodState)?.mood ?: "neutral"
                internalRingView.mood = mood
                startVisualizer()
            } else {
                stopVisualizer()
            }
        }
    }

    /**
     * Dimension resource ids; the inner view scales radius and stroke by the ratio of its smaller
     * side to the width dimension.
     */
    class DimensionResources(
        val width: Int = R.dimen.kakaoi_sdk_agent_ring_view_width,
        val radius: Int = R.dimen.kakaoi_sdk_agent_ring_view_radius,
        val strokeWidth: Int = R.dimen.kakaoi_sdk_agent_ring_view_stroke_width
    )

    /**
     * Raw resource ids of the Lottie clips played on state changes and on closeAnimation.
     */
    class AnimationResources(
        val idleToRecognizing: Int = R.raw.ring_transition_01,
        val recognizingToProcessing: Int = R.raw.ring_transition_02,
        val processing: Int = R.raw.ring_loading,
        val processingToIdle: Int = R.raw.ring_transition_03,
        val closing: Int = R.raw.ring_transition_04
    )

    /**
     * Receives rms values as a sound level meter and draws the ring layer; every value it draws is
     * smoothed by ValueAnimators tied to the timing between updates.
     */
    private class InternalRingView(
        context: Context,
        private val dimens: DimensionResources
    ) : View(context), Auditorium.SoundLevelMeter {

        private val paintYellow = Paint()
        private val paintVolume = Paint()
        private val paintWhite = Paint()

        private var rmsAnimator: ValueAnimator? = null
        private var progressAnimator: ValueAnimator? = null
        private var baseStrokeWidth: Int = 0
        private var baseRadius: Int = 0
        private var baseWidth: Int = 0
        private var rms = 0f // 볼륨
        private var rect: RectF? = null
        private var progressValue = 0f // 진행률
        /**
         * UNDEFINED marks that no progress update has been timed yet; the first differing value
         * only starts the clock.
         */
        private var momentProgress: Moment = Moment.UNDEFINED
        private var centerY = 0f
        private var centerX = 0f
        /**
         * Timestamp of the previous rms update, used as the duration of the next rms animation.
         */
        private var moment: Moment = Moment.UNDEFINED // 애니메이션을 위해 필요
        /**
         * Starts at 0 and is faded to 255 each time state becomes 2; it is applied to paintWhite
         * in onDraw.
         */
        private var ringAlpha = 0

        var mood: String = "neutral"
        var lottiePlaying = false
        internal var musicAgentMode = false
        internal var animationEnabled = true

        var state: Int = 2
            set(value) {
                field = value
                // With animations disabled the state is stored but no fade or auditorium change
                // happens, so the meter's registration stays as it was.
                if (!animationEnabled) { return }
                when (value) {
                    2 -> {
                        rms = 0f
                        // Fades the white ring in over 500 ms; rms is reset first so the glow
                        // starts from its smallest size.
                        ValueAnimator.ofInt(0, 255).apply {
                            duration = 500
                            addUpdateListener {
                                ringAlpha = it.animatedValue as Int
                                invalidate()
                            }
                            start()
                        }

                        KakaoI.suite.auditorium.unequip(this)
                    }
                    3 -> {
                        mood = "neutral"
                        // Only state 3 registers with the auditorium; states 2 and 4 and detaching
                        // unregister.
                        KakaoI.suite.auditorium.equip(this)
                    }
                    4 -> {
                        KakaoI.suite.auditorium.unequip(this)
                    }
                    else -> {
                        Timber.w("여기로 오면 안됨")
                    }
                }
            }

        internal var progress
            get(): Float {
                return progressValue
            }
            set(value) {
                // Disabled animation forces the target to 0, so the music arc disappears.
                val target = if (!animationEnabled) 0f else value
                if (target == progressValue) {
                    progressValue = target
                    invalidate()
                    return
                } else if (momentProgress == Moment.UNDEFINED) {
                    momentProgress = Moment.current()
                    return
                }
                progressAnimator?.cancel()
                progressAnimator = ValueAnimator.ofFloat(progressValue, target).apply {
                    // The duration equals the time since the previous update: with updates every
                    // 200 ms, each animation lasts 200 ms and ends as the next value arrives. The
                    // clock is then restarted.
                    duration = momentProgress.elapsedMillis()
                    momentProgress = Moment.current()
                    addUpdateListener {
                        progressValue = it.animatedValue as Float
                        invalidate()
                    }
                    start()
                }
            }

        init {
            paintYellow.style = Paint.Style.STROKE
            paintYellow.color = Color.parseColor("#FFED00")
            paintYellow.flags = Paint.ANTI_ALIAS_FLAG
            paintVolume.style = Paint.Style.STROKE
            paintVolume.strokeCap = Paint.Cap.ROUND
            paintVolume.color = Color.parseColor("#FFFFFF")
            paintVolume.flags = Paint.ANTI_ALIAS_FLAG

            paintWhite.style = Paint.Style.STROKE
            paintWhite.color = Color.parseColor("#FFFFFF")
            paintWhite.flags = Paint.ANTI_ALIAS_FLAG

            loadDimens()
        }

        /**
         * Pixel sizes are reloaded on configuration changes, since dimension resources can differ
         * per configuration.
         */
        private fun loadDimens() {
            baseStrokeWidth = resources.getDimensionPixelSize(dimens.strokeWidth)
            baseRadius = resources.getDimensionPixelSize(dimens.radius)
            baseWidth = resources.getDimensionPixelSize(dimens.width)
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            loadDimens()
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            KakaoI.suite.auditorium.unequip(this)
        }

        @SuppressLint("DrawAllocation")
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            // Scales the base sizes to the view. For example, base radius 40 px and base width 100
            // px in a 200×300 view give a radius of 40 × 200 / 100 = 80.
            val radius: Float = baseRadius * min(width, height).toFloat() / baseWidth
            val strokeWidth: Float = baseStrokeWidth * min(width, height).toFloat() / baseWidth

            paintYellow.strokeWidth = strokeWidth
            paintVolume.strokeWidth = strokeWidth
            paintWhite.strokeWidth = strokeWidth

            // The centre and arc rectangle are computed once per size; onSizeChanged clears rect
            // so that they are recomputed.
            if (rect == null) {
                centerX = width / 2f
                centerY = height / 2f
                rect = RectF(
                    centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius
                )
            }

            if (centerX < 0 || centerY < 0) {
                return
            }

            when (state) {
                3 -> {
                    val background: Drawable = if (musicAgentMode) {
                        ResourcesCompat.getDrawable(resources, R.drawable.music_listening_bg_glow, null)!!
                    } else {
                        ResourcesCompat.getDrawable(resources, R.drawable.voice_listening_bg_glow, null)!!
                    }
                    // The glow grows or shrinks with rms, capped at a 10% outset per side. With
                    // width 200, rms 0 gives -20 (an inset of 20 px), rms 0.1 gives 0, and rms 0.2
                    // or more gives +20.
                    val extra = (width * min(rms * 2 - 0.2f, 0.2f) / 2).toInt()
                    background.setBounds(-extra, -extra, width + extra, height + extra)
                    background.draw(canvas)

                    val circleBg = if (musicAgentMode) {
                        ResourcesCompat.getDrawable(resources, R.drawable.music_agent_bg, null)!!
                    } else {
                        ResourcesCompat.getDrawable(resources, R.drawable.voice_agent_bg, null)!!
                    }
                    circleBg.setBounds(0, 0, width, height)
                    circleBg.draw(canvas)

                    canvas.drawCircle(centerX, centerY, radius, paintYellow)

                    if (musicAgentMode) {
                        // Music mode draws progress clockwise from the top: 0.25 draws a quarter
                        // arc from 12 to 3 o'clock.
                        canvas.drawArc(rect!!, -90f, progressValue * 360f, false, paintVolume)
                    } else {
                        // Voice mode draws an arc centred on the top, symmetric on both sides. For
                        // example, rms 0.2 maps to 0.2 × 270 − 20 = 34, so the arc starts at −124°
                        // and sweeps 68°; the cap of 90 limits it to the upper half.
                        val mapped = min(90f, RMS_MAPPER(rms))
                        canvas.drawArc(rect!!, -90f - mapped, mapped * 2, false, paintVolume)
                    }
                }
                4 -> {
                    // While a Lottie clip plays, it supplies the visuals, so the static circle is
                    // skipped.
                    if (!lottiePlaying) {
                        canvas.drawCircle(centerX, centerY, radius, paintYellow)
                    }
                }
                2 -> {
                    Timber.v("alpha : $ringAlpha")
                    paintWhite.alpha = ringAlpha
                    // Unrecognised moods use the neutral drawables.
                    val pair = when (mood) {
                        "surprise" -> Pair(R.drawable.voice_speaking_bg_glow_surprise, R.drawable.voice_speaking_ring_glow_surprise)
                        "joy" -> Pair(R.drawable.voice_speaking_bg_glow_joy, R.drawable.voice_speaking_ring_glow_joy)
                        "anger" -> Pair(R.drawable.voice_speaking_bg_glow_anger, R.drawable.voice_speaking_ring_glow_anger)
                        "sadness" -> Pair(R.drawable.voice_speaking_bg_glow_sad, R.drawable.voice_speaking_ring_glow_sad)
                        else -> Pair(R.drawable.voice_speaking_bg_glow_neutral, R.drawable.voice_speaking_ring_glow_neutral)
                    }

                    val background = ResourcesCompat.getDrawable(resources, pair.first, null)!!
                    val extra = (width * min(rms * 2 - 0.2f, 0.2f) / 2).toInt()
                    background.setBounds(-extra, -extra, width + extra, height + extra)
                    background.draw(canvas)

                    val circleBg = if (musicAgentMode) {
                        ResourcesCompat.getDrawable(resources, R.drawable.music_agent_bg, null)!!
                    } else {
                        ResourcesCompat.getDrawable(resources, R.drawable.voice_agent_bg, null)!!
                    }
                    // The background circle is inset by one stroke width so that it sits inside
                    // the ring.
                    circleBg.setBounds(strokeWidth.toInt(), strokeWidth.toInt(), (width - strokeWidth).toInt(), (height - strokeWidth).toInt())
                    circleBg.draw(canvas)

                    // The ring glow reaches full opacity at rms 0.5; rms 0.25 gives alpha 127.
                    val alpha = min(rms * 2f, 1f)
                    val ringGlow = ResourcesCompat.getDrawable(resources, pair.second, null)!!
                    ringGlow.setBounds(0, 0, width, height)
                    ringGlow.alpha = (alpha * 255).toInt()
                    ringGlow.draw(canvas)

                    canvas.drawCircle(centerX, centerY, radius, paintWhite)
                }
                else -> {
                    Timber.w("여기로 오면 안됨")
                }
            }
        }

        override fun onRmsChanged(value: Float) {
            // The square root lifts quiet levels: a meter value of 0.04 becomes rms 0.2.
            val calculatedValue = if (!animationEnabled) 0f else sqrt(value)
            if (calculatedValue == rms) {
                rms = calculatedValue
                invalidate()
                return
            } else if (moment == Moment.UNDEFINED) {
                moment = Moment.current()
                return
            }

            // Cancelling also fires onAnimationEnd for the old animator while rmsAnimator still
            // points to it, so it is cleared before the new one is stored below.
            rmsAnimator?.cancel()
            ValueAnimator.ofFloat(rms, calculatedValue).apply {
                duration = moment.elapsedMillis()
                moment = Moment.current()
                addUpdateListener {
                    rms = it.animatedValue as Float
                    invalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                        // do nothing
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        // The reference is cleared only if it still points to this animator, so a
                        // finished older animation cannot clear a newer one.
                        if (rmsAnimator == animation) {
                            rmsAnimator = null
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        // do nothing
                    }
                    override fun onAnimationStart(animation: Animator) {
                        // do nothing
                    }
                })
                start()
            }.run {
                rmsAnimator = this
            }
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)

            rect = null // refresh rect
        }
    }

    companion object {
        /**
         * Maps rms to a half sweep in degrees: values below 20/270 (about 0.074) map to 0, and
         * each further unit of rms adds 270 degrees.
         */
        private val RMS_MAPPER: (Float) -> Float = { max(0f, it * 270 - 20) }
    }
}
