// Stand-in for the shaped image view library (cn.gavinliu.android.lib.shapedimageview
// .ShapedImageView), which no registry serves: an image view drawn as a circle or a rounded
// rectangle, with an optional stroke. Attributes (res/values/attrs_shapedimageview.xml):
// shape_mode (round_rect | circle), round_radius, stroke_width, stroke_color.
package cn.gavinliu.android.lib.shapedimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.kakao.i.connect.R
import kotlin.math.min

open class ShapedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val bounds = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var shapeMode: Int = SHAPE_MODE_ROUND_RECT
        set(value) {
            field = value
            invalidate()
        }

    var radius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var strokeWidth: Float = 0f
        set(value) {
            field = value
            strokePaint.strokeWidth = value
            invalidate()
        }

    var strokeColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            strokePaint.color = value
            invalidate()
        }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ShapedImageView, defStyleAttr, 0)
            try {
                shapeMode = a.getInt(R.styleable.ShapedImageView_shape_mode, SHAPE_MODE_ROUND_RECT)
                radius = a.getDimension(R.styleable.ShapedImageView_round_radius, 0f)
                strokeWidth = a.getDimension(R.styleable.ShapedImageView_stroke_width, 0f)
                strokeColor = a.getColor(R.styleable.ShapedImageView_stroke_color, Color.TRANSPARENT)
            } finally {
                a.recycle()
            }
        }
    }

    fun setStroke(color: Int, width: Float) {
        strokeColor = color
        strokeWidth = width
    }

    override fun onDraw(canvas: Canvas) {
        if (width == 0 || height == 0) {
            super.onDraw(canvas)
            return
        }
        val inset = strokeWidth / 2f
        bounds.set(inset, inset, width - inset, height - inset)
        clipPath.reset()
        when (shapeMode) {
            SHAPE_MODE_CIRCLE -> clipPath.addCircle(width / 2f, height / 2f, min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW)
            else -> clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (strokeWidth > 0f && Color.alpha(strokeColor) != 0) {
            canvas.drawPath(clipPath, strokePaint)
        }
    }

    companion object {
        const val SHAPE_MODE_ROUND_RECT = 1
        const val SHAPE_MODE_CIRCLE = 2
    }
}
