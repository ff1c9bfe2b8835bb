/*
 * Draws a full-size overlay over its background and cuts a circle out of it. After the view's
 * background, dispatchDraw paints the whole area with rectPaint, then draws a circle with
 * circlePaint in SRC_OUT mode, so inside the circle the layer below is replaced rather than
 * covered. Styled attributes set the colors through observable properties that update the paints
 * and redraw. Position, radius and alpha are plain properties read on each draw.
 */
package com.kakao.i.connect.view.transition

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import kotlin.properties.Delegates

class CircleOverlayView : LinearLayout {
    private var overlayBackgroundResource by Delegates.observable(0) { _, _, newValue ->
        if (newValue != 0) setBackgroundResource(newValue)
    }
    private var overlayCircleColor by Delegates.observable(0) { _, _, newValue ->
        circlePaint.color = newValue
        invalidate()
    }
    /**
     * Zero is ignored, so rectPaint keeps its previous color and cannot be reset through this
     * property.
     */
    var overlayOutRectColor by Delegates.observable(0) { _, _, newValue ->
        if (newValue != 0) {
            rectPaint.color = newValue
            invalidate()
        }
    }

    /**
     * Null falls back to the view's middle; these properties do not invalidate, so callers must
     * redraw after setting them.
     */
    var centerX: Float? = null
    var centerY: Float? = null
    var radius = 20f.dp2px(context)
    var outAlpha = 255

    private lateinit var rectPaint: Paint
    private lateinit var circlePaint: Paint

    constructor(context: Context) : super(context) {
        // A hardware layer gives SRC_OUT the view's own pixels to blend with, instead of the
        // window below.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Paints must exist before initAttrs, because the observable setters write straight into
        // them.
        rectPaint = createPaint(color = 0)
        circlePaint = createPaint(color = 0, xFermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT))
        initAttrs(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        rectPaint = createPaint(color = 0)
        circlePaint = createPaint(color = 0, xFermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT))
        initAttrs(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        rectPaint = createPaint(color = 0)
        circlePaint = createPaint(color = 0, xFermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT))
        initAttrs(attrs, defStyleAttr)
    }

    private fun createPaint(
        color: Int,
        xFermode: PorterDuffXfermode? = null
    ) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        xFermode?.let {
            xfermode = it
        }
    }

    private fun initAttrs(attrs: AttributeSet?, defStyle: Int) {
        val tA = context.obtainStyledAttributes(attrs, R.styleable.CircleOverlayView, defStyle, 0)

        overlayBackgroundResource = tA.getResourceId(
            R.styleable.CircleOverlayView_circle_overlay_background_resource,
            0
        )
        // With SRC_OUT, a transparent source outputs alpha zero, which clears the rect inside the
        // circle and leaves a see-through hole.
        overlayCircleColor = tA.getColor(
            R.styleable.CircleOverlayView_circle_overlay_circle_color,
            ContextCompat.getColor(context, android.R.color.transparent)
        )
        overlayOutRectColor = tA.getColor(
            R.styleable.CircleOverlayView_circle_overlay_out_rect_color,
            0
        )

        tA.recycle()
    }

    /**
     * Without a transfer mode, the circle paints its color over the rect instead of cutting it
     * out.
     */
    fun clearOverlayCircleXferMode() {
        circlePaint.xfermode = null
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Super is not called, so child views are never drawn.
        val outRect = RectF(0F, 0F, width.toFloat(), height.toFloat())
        if (rectPaint.color != 0) {
            // outAlpha replaces the alpha part of the rect color.
            rectPaint.alpha = outAlpha
        }
        canvas.drawRect(outRect, rectPaint)
        canvas.drawCircle(
            centerX ?: (width / 2).toFloat(),
            centerY ?: (height / 2).toFloat(),
            radius,
            circlePaint
        )
    }

    override fun isInEditMode() = true
}
