/*
 * Draws a scrolling waveform of sound levels as vertical rounded bars. Once startListen has
 * equipped the view with the Auditorium, each onRmsChanged call converts the level to a 0 to 1
 * value, queues it and requests a frame. dispatchDraw then paints the queued levels from the right
 * edge leftwards, most recent first, starting from the position computed in onLayout. stopListen
 * unequips the view, and the isListening flag makes repeated start or stop calls do nothing. Bar
 * size, spacing, colour and background come from AudioProgressView XML attributes.
 */
package com.kakao.i.connect.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.useStyledAttributes
import com.kakao.i.service.Auditorium
import com.kakao.i.util.CircularQueue
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.log10
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

class DictationProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), Auditorium.SoundLevelMeter {

    private var chunkWidth: Int = dp2px(2)
    private var chunkMinHeight: Int = dp2px(2)
    private var chunkMaxHeight: Int = dp2px(24)
    private var chunkRadius: Int = dp2px(1)
    private var chunkColor: Int = ContextCompat.getColor(context, android.R.color.black)
    private var chunkSpacing: Int = dp2px(3)
    private var isTouchable = false
    private var chunkStartPosX: Float = 0f
    private var chunkEndPosX: Float = 0f
    private val chunkPaint: Paint
    /**
     * Holds normalized levels in the order received; drawing walks them in reverse.
     */
    private var soundLevels = CircularQueue<Float>(250)
    private var bgDrawable: Drawable = ContextCompat.getDrawable(context, android.R.color.transparent)!!
    var isListening = false
        private set
    private var equipTimer: Disposable? = null

    private fun interpolate(value: Float, index: Int, count: Int): Float {
        // x runs from 1 at index 0 to 2 at index count, so the factor rises along half a cosine
        // from 0 (raised to the 0.1 floor) to 1; at index 2 of 4 it is 0.5.
        val x = index.toFloat() / count + 1
        return value * (cos(x * PI) / 2 + 0.5).toFloat()
            .coerceAtLeast(0.1f).coerceAtMost(1f)
    }

    /**
     * A level of 0.01 gives -40 dB and maps to 0.4; levels at or below 0.001 map to 0, and levels
     * at or above about 0.316 map to 1.
     */
    private fun normalize(value: Float): Float {
        // Converts the level to decibels, clamps it to [-60, -10] and maps it onto [0, 1]
        return (20 * log10(value)).coerceAtMost(-10f).coerceAtLeast(-60f).minus(-60f) / (-10 - -60f)
    }

    private fun scale(value: Float, index: Int): Float {
        // This is half the bar length, since each bar is drawn from +output to -output around the
        // center line; level 1 with the 24dp default spans 24dp in total.
        var output = value * chunkMaxHeight / 2f
        // The five newest bars (indices 0 to 4) are damped so new levels fade in at the right
        // edge; index 4 gets factor 1.
        if (index <= 4) {
            output = interpolate(output, index, 4)
        }
        return output
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        var x = chunkStartPosX
        // Moves the origin to the first bar's x and the vertical center; every later translate is
        // relative to it.
        canvas.translate(x, measuredHeight / 2f)

        // Index 0 is the most recent level and is drawn rightmost; each step moves one bar width
        // plus spacing to the left.
        soundLevels.toList().asReversed().forEachIndexed { index, value ->
            val scaled = scale(value, index)
            canvas.drawLine(0f, scaled, 0f, -scaled, chunkPaint)
            x -= chunkWidth + chunkSpacing
            canvas.translate(-(chunkWidth + chunkSpacing.toFloat()), 0f)
            // This return leaves dispatchDraw itself once x reaches chunkEndPosX, so no bars are
            // drawn past the left edge.
            if (x <= chunkEndPosX) return
        }
    }

    /**
     * No children are positioned; layout only records where the bars start and stop.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Start x is the right edge inside paddingEnd, less one bar width.
        chunkStartPosX = (r - l - paddingEnd - chunkWidth).toFloat()
        chunkEndPosX = dp2px(0).toFloat()
    }

    /**
     * Called with each new sound level after equip; postInvalidateOnAnimation schedules the redraw
     * for the next frame.
     */
    override fun onRmsChanged(rms: Float) {
        soundLevels.add(normalize(rms))
        postInvalidateOnAnimation()
    }

    @SuppressLint("CheckResult")
    fun startListen() {
        if (!isListening) {
            isListening = true
            // Equipping is deferred by 500 ms; if stopListen disposes equipTimer within that
            // window, the view is never equipped.
            equipTimer = Completable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe { KakaoI.getAuditorium().equip(this) }
        }
    }

    fun stopListen() {
        if (isListening) {
            isListening = false
            equipTimer?.dispose()
            // unequip runs even if the timer had not fired yet.
            KakaoI.getAuditorium().unequip(this)
        }
    }

    /**
     * Runs after the property initializers, so the dp defaults above are already set and the
     * attributes override them. chunkPaint must be built afterwards so it picks up the final
     * colour and width.
     */
    init {
        context.useStyledAttributes(attrs, R.styleable.AudioProgressView, defStyleAttr, 0) {
            chunkWidth = getDimensionPixelSize(R.styleable.AudioProgressView_apv_chunkWidth, chunkWidth)
            chunkMinHeight = getDimensionPixelSize(
                R.styleable.AudioProgressView_apv_chunkMinHeight,
                chunkMinHeight
            )
            chunkMaxHeight = getDimensionPixelSize(
                R.styleable.AudioProgressView_apv_chunkMaxHeight,
                chunkMaxHeight
            )
            chunkRadius = getDimensionPixelSize(R.styleable.AudioProgressView_apv_chunkRadius, chunkRadius)
            chunkColor = getColor(R.styleable.AudioProgressView_apv_chunkColor, chunkColor)
            chunkSpacing = getDimensionPixelSize(
                R.styleable.AudioProgressView_apv_chunkSpacing,
                chunkSpacing
            )
            isTouchable = getBoolean(R.styleable.AudioProgressView_apv_isTouchable, isTouchable)
            // Falls back to a transparent drawable when the attribute is absent.
            bgDrawable = getDrawable(R.styleable.AudioProgressView_apv_bgDrawable)
                ?: ContextCompat.getDrawable(context, android.R.color.transparent)!!
        }
        chunkPaint = Paint().apply {
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            color = chunkColor
            strokeWidth = chunkWidth.toFloat()
        }
        background = bgDrawable
    }
}
