/*
 * A custom ViewGroup that starts as a record button and, while listening, widens to nearly the
 * parent's width and draws a scrolling bar graph of microphone sound levels. startListen marks the
 * view as listening and posts the start callback and the expand animation to the main thread.
 * After a 500 ms delay it registers itself with the Auditorium as a sound level meter. Each
 * onRmsChanged call normalizes the level into the circular queue and requests a frame, which
 * dispatchDraw turns into bars running leftwards from the record button. stopListen reverses this,
 * and onLayout must have run first because it supplies the widths the animations use.
 */
package com.kakao.i.connect.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.useStyledAttributes
import com.kakao.i.service.Auditorium
import com.kakao.i.util.CircularQueue
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.log10

class AudioProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), Auditorium.SoundLevelMeter {

    /**
     * Dimension defaults are in dp and converted to pixels; the init block replaces any of them
     * that the layout's styled attributes set.
     */
    private var chunkWidth: Int = dp2px(2)
    private var chunkMinHeight: Int = dp2px(2)
    private var chunkMaxHeight: Int = dp2px(24)
    private var chunkRadius: Int = dp2px(1)
    private var chunkColor: Int = ContextCompat.getColor(context, android.R.color.black)
    private var chunkSpacing: Int = dp2px(3)
    private val chunkPaint: Paint
    /**
     * True while a button or width animation runs; dispatchDraw draws no bars during that time.
     */
    var isAnimating: Boolean = false
    private var isListening: Boolean = false
    private var isTouchable: Boolean = false

    /**
     * Holds normalized levels in the range 0 to 1, produced by normalize and cleared when the
     * collapse animation starts.
     */
    private var soundLevels = CircularQueue<Float>(250)
    /**
     * Its alpha starts at 0 in init and is animated to 255 and back, so the background shows only
     * while the view is expanded.
     */
    private var bgDrawable: Drawable = ContextCompat.getDrawable(context, android.R.color.transparent)!!
    private var onRecordClickListener: (() -> Unit)? = null
    private var onStopClickListener: (() -> Unit)? = null
    private var onStartedListener: (() -> Unit)? = null
    private var onStoppedListener: (() -> Unit)? = null
    /**
     * Keeps the pending delayed equip call so that stopListen can cancel it if listening stops
     * within the first 500 ms.
     */
    private var equipTimer: Disposable? = null

    /**
     * Both buttons are created in onFinishInflate, so onLayout and animButton throw
     * UninitializedPropertyAccessException if they run before inflation finishes.
     */
    private lateinit var recordButton: View
    internal lateinit var closeButton: View

    private val recordBtnSize = dp2px(40)
    private val closeBtnSize = dp2px(24)
    private val sideMargin = dp2px(20)
    private val padding = dp2px(8)
    /**
     * These three values are recomputed on every onLayout and read by dispatchDraw and by the
     * width animators.
     */
    private var chunkStartPosX = 0f
    private var chunkEndPosX = 0f
    private var maxLength: Int = 0


    init {
        context.useStyledAttributes(attrs, R.styleable.AudioProgressView, defStyleAttr, 0) {
            chunkWidth = getDimensionPixelSize(R.styleable.AudioProgressView_apv_chunkWidth, chunkWidth)
            chunkMinHeight =
                getDimensionPixelSize(R.styleable.AudioProgressView_apv_chunkMinHeight, chunkMinHeight)
            chunkMaxHeight =
                getDimensionPixelSize(R.styleable.AudioProgressView_apv_chunkMaxHeight, chunkMaxHeight)
            chunkRadius =
                getDimensionPixelSize(R.styleable.AudioProgressView_apv_chunkRadius, chunkRadius)
            chunkColor = getColor(R.styleable.AudioProgressView_apv_chunkColor, chunkColor)
            chunkSpacing =
                getDimensionPixelSize(R.styleable.AudioProgressView_apv_chunkSpacing, chunkSpacing)
            isTouchable =
                getBoolean(R.styleable.AudioProgressView_apv_isTouchable, isTouchable)
            bgDrawable =
                getDrawable(R.styleable.AudioProgressView_apv_bgDrawable) ?: ContextCompat.getDrawable(context, android.R.color.transparent)!!
        }
        // The paint is built after the attributes are read, so it uses the styled color and width;
        // ROUND caps extend each bar by half the stroke width at both ends.
        chunkPaint = Paint().apply {
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            color = chunkColor
            strokeWidth = chunkWidth.toFloat()
        }
        bgDrawable.alpha = 0
        background = bgDrawable
    }

    /**
     * Swaps the two buttons and animates the view's width. Expanding is sequential: the record
     * button fades out first, then the close button, background and width animate together.
     * Collapsing runs all four animations at once.
     */
    private fun animButton(listening: Boolean) {
        if (listening) {
            val closeAlpha = ObjectAnimator.ofFloat(recordButton, "alpha", 1f, 0f).apply {
                duration = 100.toLong()
                // Clicks on the record button are disabled as soon as the fade starts, so a second
                // tap cannot start another session mid-animation.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        isAnimating = true
                        recordButton.isClickable = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                // Once the record button has faded out, expand the view and show the close button
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        val openAlpha = ObjectAnimator.ofFloat(closeButton, "alpha", 0f, 1f).apply {
                            duration = 200.toLong()
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationEnd(animation: Animator) {
                                    // The close button only accepts clicks once it is fully
                                    // visible.
                                    closeButton.isClickable = true
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                }

                                override fun onAnimationRepeat(animation: Animator) {
                                }

                                override fun onAnimationStart(animation: Animator) {
                                }
                            })
                        }
                        val bgAlpha = ObjectAnimator.ofInt(bgDrawable, "alpha", 0, 255).apply {
                            duration = 100.toLong()
                        }
                        // Width grows from the button size to maxLength, taken from the latest
                        // onLayout. Each frame writes layoutParams.width and requests layout, so
                        // onLayout re-places the buttons at the new right edge.
                        val widthAnimator = ValueAnimator.ofInt(recordBtnSize, maxLength).apply {
                            duration = 200.toLong()
                            addUpdateListener {
                                val value = it.animatedValue as Int
                                val layoutParams = this@AudioProgressView.layoutParams
                                layoutParams.width = value
                                this@AudioProgressView.requestLayout()
                            }
                        }
                        val animSet = AnimatorSet()
                        animSet.playTogether(openAlpha, bgAlpha, widthAnimator)
                        animSet.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // Clearing the flag when the whole set ends lets dispatchDraw
                                // start drawing bars.
                                isAnimating = false
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationStart(animation: Animator) {

                            }
                        })
                        animSet.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }
            if (!closeAlpha.isRunning) closeAlpha.start()
        } else {
            // The first listener marks the collapse as animating when it starts; the second clears
            // the flag when the set ends.
            val animSet = AnimatorSet()

            animSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }
            })
            animSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            val openAlpha = ObjectAnimator.ofFloat(recordButton, "alpha", 0f, 1f).apply {
                duration = 200.toLong()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        recordButton.isClickable = true
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }
            val closeAlpha = ObjectAnimator.ofFloat(closeButton, "alpha", 1f, 0f).apply {
                duration = 100.toLong()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        // Emptying the queue here means the next listening session begins with no
                        // old bars.
                        soundLevels.clear()
                        closeButton.isClickable = false
                    }
                })
            }
            val bgAlpha = ObjectAnimator.ofInt(bgDrawable, "alpha", 255, 0).apply {
                duration = 200.toLong()
            }
            // Shrinks from maxLength back to the record button's size, so the view ends the
            // collapse as a single button.
            val widthAnimator = ValueAnimator.ofInt(maxLength, recordBtnSize).apply {
                duration = 200.toLong()
                addUpdateListener {
                    val value = it.animatedValue as Int
                    val layoutParams = this@AudioProgressView.layoutParams
                    layoutParams.width = value
                    this@AudioProgressView.requestLayout()
                }
            }

            animSet.playTogether(openAlpha, closeAlpha, bgAlpha, widthAnimator)
            if (!animSet.isRunning) animSet.start()
        }

        // Redraws at once; while isAnimating is true, dispatchDraw returns before drawing bars.
        invalidate()
    }

    /**
     * Applies a half-cosine ramp over the first pow bars. With pow 4, index 0 gives cos(π)/2+0.5 =
     * 0, which is clamped to 0.1. Index 2 gives 0.5 and index 4 gives 1.0, so the newest bars
     * taper in at the right end.
     */
    private fun interpolate(value: Float, index: Int, pow: Int): Float {
        val x = index.toFloat() / pow
        val interpolated = (cos((x + 1) * Math.PI) / 2f + 0.5f).toFloat()
        return value * interpolated.coerceAtLeast(0.1f).coerceAtMost(1f)
    }

    /**
     * Converts RMS to decibels, clamps the result to -60..-10 dB, then maps it onto 0..1. For
     * example, rms 0.1 gives -20 dB, then 40/50 = 0.8. Rms 1.0 gives 0 dB, clamped to -10, which
     * maps to 1. Rms 0 gives negative infinity, clamped to -60, which maps to 0.
     */
    private fun normalize(rms: Float): Float {
        return (20f * log10(rms))
            .coerceAtMost(-10f)
            .coerceAtLeast(-60f)
            .minus(-60f)
            .div(50f)
    }

    /**
     * Returns a half-height, because each bar is drawn that far above and below the centre line.
     * With the default 24 dp maximum, level 0.8 gives 9.6 dp each way. The newest five bars, index
     * 0 to 4, are tapered by interpolate.
     */
    private fun scale(normalizedValue: Float, index: Int): Float {
        val scaled = normalizedValue * chunkMaxHeight / 2f
        if(index <= 4) return interpolate(scaled, index, 4)
        return scaled
    }

    /**
     * The flag changes immediately on the calling thread. The callbacks and animations run on the
     * main thread because they touch views.
     */
    private fun setListening(listening: Boolean) {
        isListening = listening
        AndroidSchedulers.mainThread().scheduleDirect {
            if (listening)
                onStartedListener?.invoke()
            else
                onStoppedListener?.invoke()

            animButton(listening)
        }
    }

    /**
     * The children are drawn first and the bars are painted over them. The canvas origin moves to
     * the first bar's x position at the vertical centre. Each bar is drawn at x 0, then the canvas
     * shifts left by one bar width plus spacing; with the defaults that step is 2 + 3 dp. Bars
     * start from the newest level and stop once the position reaches chunkEndPosX.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!isListening || isAnimating) {
            return
        }
        var index = 0
        var startPos = chunkStartPosX
        canvas.translate(startPos, measuredHeight / 2f)

        // Newest levels are drawn first, moving leftwards
        for (it in soundLevels.toList().reversed()) {
            val value = scale(it.toFloat(), index)
            canvas.drawLine(0f, 0 + value, 0f, 0 - value, chunkPaint)
            canvas.translate((chunkWidth + chunkSpacing).toFloat().unaryMinus(), 0f)
            startPos -= (chunkWidth + chunkSpacing).toFloat()
            index++
            if (startPos <= chunkEndPosX) break
        }
    }


    /**
     * The record button starts visible and clickable, and the close button starts transparent and
     * unclickable; animButton swaps these states.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        recordButton = View.inflate(context, R.layout.button_translate_voice, null).apply {
            alpha = 1f
            setOnClickListener { onRecordClickListener?.invoke() }
            isClickable = true
            contentDescription = context.getString(R.string.cd_translate_start_voice)
        }
        addView(recordButton)
        closeButton = View.inflate(context, R.layout.button_translate_voice_close, null).apply {
            alpha = 0f
            setOnClickListener { onStopClickListener?.invoke() }
            isClickable = false
            contentDescription = context.getString(R.string.cd_translate_stop_voice)
        }
        addView(closeButton)
    }

    /**
     * The close button sits in the top-right corner, inset by padding. The record button fills a
     * recordBtnSize-wide column at the right edge, and bars begin just to its left.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t
        closeButton.layout(
            width - closeBtnSize - padding,
            padding,
            width - padding,
            (height - padding)
        )

        recordButton.layout(width - recordBtnSize, 0, width, height)

        chunkStartPosX = (width - paddingEnd - chunkWidth - recordBtnSize).toFloat()
        chunkEndPosX = dp2px(18).toFloat()
        // Requires the parent to be a ViewGroup. The expanded width is the parent's width minus
        // sideMargin on each side.
        maxLength = (parent as ViewGroup).width - sideMargin*2
    }

    /**
     * The record and stop listeners are invoked from the buttons' click handlers; they do not
     * start or stop listening themselves.
     */
    fun setOnRecordButtonClickListener(listener: () -> Unit) {
        onRecordClickListener = listener
    }

    fun setOnStopButtonClickListener(listener: () -> Unit) {
        onStopClickListener = listener
    }

    /**
     * The started and stopped listeners run on the main thread, posted from setListening before
     * the button animation begins.
     */
    fun setOnStartedListener(listener: () -> Unit) {
        onStartedListener = listener
    }

    fun setOnStoppedListener(listener: () -> Unit) {
        onStoppedListener = listener
    }


    @SuppressLint("CheckResult")
    fun startListen() {
        if (!isListening) {
            setListening(true)


            // Start metering only after a short delay
            equipTimer = Completable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    KakaoI.getAuditorium().equip(this)
                }
        }
    }

    /**
     * Does nothing if not listening. Disposing the timer cancels an equip call that has not fired
     * yet, and unequip is called in either case.
     */
    fun stopListen() {
        if (isListening) {
            setListening(false)
            equipTimer?.dispose()
            KakaoI.getAuditorium().unequip(this)
        }
    }

    /**
     * postInvalidateOnAnimation may be called from any thread, and it schedules the redraw for the
     * next animation frame.
     */
    override fun onRmsChanged(rms: Float) {
        soundLevels.add(normalize(rms))
        postInvalidateOnAnimation()
    }
}
