package com.kakao.i.connect.main.stamp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.sp2px
import com.squareup.picasso.Target

abstract class BaseStampSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    stampSheet: StampSheet
) : ConstraintLayout(context, attrs, defStyleAttr) {

    abstract inner class StampView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        val index: Int
    ) : View(context, attrs, defStyleAttr) {

        protected var stampBitmap: Bitmap? = null
        protected val placeholderText = "${index + 1}"

        /**
         * The first stampCount slots count as stamped.
         */
        open val isStamped = index < stampCount

        protected abstract fun Canvas.drawStamp()
        protected abstract fun Canvas.drawPlaceholder()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Extra contents are drawn before the children, so they sit beneath the stamp views.
        canvas.drawExtraContents()
        super.dispatchDraw(canvas)
    }

    protected abstract fun Canvas.drawExtraContents()
    protected abstract fun paddingContents(width: Int, height: Int)

    /**
     * Throws if the sheet has no id.
     */
    private val stampSheetId = stampSheet.sheetId!!
    private val stampSheetStatus = stampSheet.status
    protected val stampSheetType = stampSheet.type
    protected val stampCount = stampSheet.stampCount

    protected val sheetSize = stampSheet.sheetSize

    protected val sheetColor = Color.parseColor(stampSheet.sheetColor ?: "#f5f6f7")
    protected val holderTextSize = sp2px(20)
    protected val holderTextRect = Rect()

    protected abstract val columnCount: Int
    protected abstract val stampHeight: Int
    protected abstract val stampWidth: Int
    protected abstract val verticalSpacing: Int
    protected abstract val stampViews: Array<out StampView>
    /**
     * Rounds up so a partly filled last row still counts, e.g. 10 stamps in 3 columns give 4 rows.
     */
    protected open val rowCount: Int get() = Math.ceil(sheetSize.toDouble() / columnCount).toInt()

    protected open fun layoutContents(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val contentWidth = right - left - paddingStart - paddingEnd
        // Leftover width is spread over the gaps between columns, e.g. content width 300 with 3
        // columns of 80 gives (300 - 240) / 2 = 30.
        val horizontalSpacing = (contentWidth - columnCount * stampWidth) / (columnCount - 1)
        var x = paddingStart
        var y = paddingTop

        stampViews.forEachIndexed { index, it ->
            it.layout(x, y, x + stampWidth, y + stampHeight)
            addView(it)
            // The last column of a row sends the next stamp back to the start edge of the
            // following row.
            if (index % columnCount == columnCount - 1) {
                x = paddingStart
                y += stampHeight + verticalSpacing
            } else {
                x += stampWidth + horizontalSpacing
            }
        }
    }

    protected abstract val holderWidth: Int
    protected abstract val holderHeight: Int
    protected abstract val holderBackgroundColor: Int
    protected abstract val holderTextColor: Int

    protected var defaultStampDrawable = ContextCompat.getDrawable(context, R.drawable.ico_stamp)!!
    protected val kidProfileImgUrl = stampSheet.kidProfileImgUrl
    protected val imgTarget = mutableSetOf<Target>()

    protected val paint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestApplyInsets()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each layout pass clears the children and re-adds every stamp view, so the child list is
        // rebuilt rather than appended to.
        removeAllViews()
        layoutContents(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        onMeasureContents(widthMeasureSpec, heightMeasureSpec)
    }

    protected open fun onMeasureContents(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        // Padding set here is read just below, so it must be applied before the height is worked
        // out.
        paddingContents(width, height)

        val rowCount = rowCount

        // Height is never less than the spec size, and at least the grid, e.g. 4 rows of 100 with
        // spacing 20 need 460 plus padding.
        setMeasuredDimension(
            width,
            maxOf(
                paddingTop + paddingBottom + rowCount * stampHeight + (rowCount - 1) * verticalSpacing,
                height
            )
        )
    }
}
