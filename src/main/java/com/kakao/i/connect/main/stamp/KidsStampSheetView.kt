/*
 * Lays out and draws a kids' stamp sheet as a winding track. Rows of four stamps alternate with
 * rows of three, and each three-row runs right to left and is shifted half a step inward.
 * layoutContents places the stamp views along this path. drawExtraContents then fills the
 * background and traces a dashed line through the same positions, with half-circle arcs at row
 * ends. Each KidsStampView draws a shadowed bitmap loaded from kidProfileImgUrl through Picasso,
 * or else the default drawable. It caches the bitmap after the first successful load.
 */
package com.kakao.i.connect.main.stamp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import timber.log.Timber

@SuppressLint("ViewConstructor")
class KidsStampSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    stampSheet: StampSheet
) :
    NormalTypeStampSheetView(context, attrs, defStyleAttr, stampSheet) {

    @ColorInt
    override val holderBackgroundColor = ContextCompat.getColor(context, R.color.yellowPlaceHolderBackground)
    @ColorInt
    override val holderTextColor = ContextCompat.getColor(context, R.color.yellowPlaceHolderText)
    override val verticalSpacing = dp2px(22)
    /**
     * The stamp size is overridden to equal holderWidth (60dp). This makes the (stampWidth -
     * holderWidth) offsets in drawBackgroundDashLine zero.
     */
    override val stampWidth = dp2px(60)
    override val stampHeight = dp2px(60)
    /**
     * Each stamp view is laid out this much taller than the stamp. This leaves room for the shadow
     * oval, which reaches 4dp below the stamp and is blurred by another 4dp.
     */
    private val stampBottomPadding = dp2px(10)
    private val stampShadowHeight = dp2px(4)
    override val stampViews = Array(sheetSize) { index -> KidsStampView(context, index = index) }
    override val normalStampViews: Array<out NormalTypeStampView>
        get() = stampViews

    private val dashPaint = Paint().apply {
        this.setARGB(0xff, 0x00, 0x00, 0x00)
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE
        // The dashes are 10px on and 10px off, in raw pixels rather than dp.
        this.pathEffect = DashPathEffect(floatArrayOf((10).toFloat(), (10).toFloat()), 0f)
        this.color = ContextCompat.getColor(context, R.color.yellowDashLine)
        this.strokeWidth = dp2px(2).toFloat()
    }

    private val stampShadowPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.yellowShadow)
        maskFilter = BlurMaskFilter(stampShadowHeight.toFloat(), BlurMaskFilter.Blur.NORMAL)
    }

    private fun drawBackgroundDashLine(canvas: Canvas) {

        // medianIndex is the index of the last stamp in the current row, starting at 3 for the
        // first four-stamp row.
        var medianIndex = columnCount - 1
        // This is the gap between neighbouring stamps. In this class it equals layoutContents'
        // horizontalSpacing, because stampWidth equals holderWidth here.
        val paddingH = (canvas.width - paddingStart - paddingEnd - (stampWidth - holderWidth) - (holderWidth * columnCount)) / (columnCount - 1)
        // The radius is half the row pitch, so an arc starting at one row's y ends exactly at the
        // next row's y.
        val curvedLineRadius = (stampHeight + verticalSpacing) / 2f
        val stampPaddingH = (holderWidth + paddingH)
        var x = paddingStart + (stampWidth - holderWidth) / 2f
        var y = paddingTop + (stampHeight / 2f)
        var position = 1

        val dashLinePath = Path()
        dashLinePath.moveTo(x, y)
        // Each iteration draws the link from stamp index to index + 1, so a sheet of n stamps gets
        // n - 1 links.
        for (index in 0 until sheetSize - 1) {
            if (index != medianIndex) {
                // position is 1 on left-to-right rows and -1 on right-to-left rows, so x moves one
                // step in the row's direction.
                x += (stampPaddingH * position)
                dashLinePath.lineTo(x, y)
                dashLinePath.moveTo(x, y)
            } else {
                val newY = y + (2 * curvedLineRadius)
                if (position == 1) {
                    // The arc starts at 270° (the top of its oval, which is the current point) and
                    // sweeps 180° clockwise. It bulges right and ends directly below.
                    dashLinePath.arcTo(x - curvedLineRadius, y, x + curvedLineRadius, newY, 270f, 180f, false)
                    // Jumps to the first stamp of the three-stamp row. That is the last column's
                    // left edge minus half a step, matching layoutContents.
                    x = canvas.width - paddingEnd - (stampPaddingH / 2f) - holderWidth
                    dashLinePath.moveTo(x, newY)

                } else {
                    // A negative sweep bends the arc to the left, which turns a right-to-left row
                    // back toward the left margin.
                    dashLinePath.arcTo(x - curvedLineRadius, y, x + curvedLineRadius, newY, 270f, -180f, false)
                    x = paddingStart + (stampWidth - holderWidth) / 2f
                    dashLinePath.moveTo(x, newY)
                }
                y = newY
                // After a four-row, the next row ends 3 stamps later, and after a three-row it
                // ends 4 later. Example: the row ends fall at 3, 6, 10, 13.
                medianIndex += if (position == 1) columnCount - 1 else columnCount
                position *= -1
            }
        }
        dashLinePath.close()
        canvas.drawPath(dashLinePath, dashPaint)
    }

    override val rowCount: Int get() {
        // Each pair of rows holds 2 * columnCount - 1 stamps (7 here). Example: sheetSize 10 gives
        // 10 / 7 = 1 pair and remainder 3, which needs one more row, so the result is 3 rows.
        val remains = sheetSize % (columnCount + (columnCount - 1))
        val addCount = if (remains == 0) 0 else if (remains <= columnCount) 1 else 2
        return sheetSize / (columnCount + (columnCount - 1)) * 2 + addCount
    }

    override fun layoutContents(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        // Integer division spreads the width left after the padding and four stamps across the
        // three gaps.
        val horizontalSpacing = (right - left - paddingStart - paddingEnd - stampWidth * columnCount) / (columnCount - 1)
        var x = paddingStart
        var y = paddingTop
        var medianIndex = columnCount - 1
        var position = 1
        for ((index, stamp) in stampViews.withIndex()) {
            stamp.layout(x, y, x + stampWidth, y + stampHeight + stampBottomPadding)
            addView(stamp)

            if (index == medianIndex) {
                y += stampHeight + verticalSpacing
                // Leaving a four-row moves x back half a step, so the reversed three-row sits
                // between the columns above. Leaving a three-row returns x to paddingStart.
                x = if (position == 1) {
                    x - (stampWidth + horizontalSpacing) / 2
                } else {
                    paddingStart
                }
                medianIndex += if (position == 1) (columnCount - 1) else columnCount
                position *= -1
            } else {
                x += (stampWidth + horizontalSpacing) * position
            }
        }
    }

    override fun Canvas.drawExtraContents() {
        setBackgroundColor(sheetColor)
        // Fills the background first, so the dashed track is drawn on top of it.
        drawBackgroundDashLine(this)
    }

    override fun paddingContents(width: Int, height: Int) {
        setPadding(dp2px(15), dp2px(36), dp2px(15), dp2px(96))
    }

    inner class KidsStampView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        index: Int
    ) :
        NormalTypeStampView(context, attrs, defStyleAttr, index) {

        private val stampBounds = Rect(0, 0, stampWidth, stampHeight)
        /**
         * The oval is stampShadowHeight taller than the stamp. Drawn before the bitmap, only its
         * lower part shows as a shadow.
         */
        private val stampShadowBounds =
            RectF(0f, 0f, stampWidth.toFloat(), (stampHeight + stampShadowHeight).toFloat())

        private fun drawStampShadow(canvas: Canvas) {
            canvas.drawOval(stampShadowBounds, stampShadowPaint)
        }

        override fun Canvas.drawPlaceholder() {
            val r = holderWidth / 2f
            save()
            translate((stampWidth / 2f), r)

            paint.color = holderBackgroundColor
            drawCircle(0f, 0f, r, paint)

            paint.color = holderTextColor
            paint.textSize = holderTextSize
            paint.getTextBounds(placeholderText, 0, placeholderText.length, holderTextRect)
            drawText(placeholderText, 0f, (holderTextRect.height() / 2f), paint)
            restore()
        }

        override fun Canvas.drawStamp() {
            save()
            translate(0f, 0f)
            when {
                // The cached bitmap from an earlier load takes priority. It is drawn with its
                // shadow and scaled into the 60dp square.
                stampBitmap != null -> stampBitmap?.let {
                    drawStampShadow(this)
                    drawBitmap(it, null, stampBounds, paint)
                }
                !kidProfileImgUrl.isNullOrBlank() -> {
                    // Picasso holds a Target only weakly, so imgTarget keeps it alive until one of
                    // the callbacks removes it.
                    val picassoTarget = object : Target {
                        override fun onBitmapLoaded(
                            bitmap: Bitmap?,
                            from: Picasso.LoadedFrom?
                        ) {
                            bitmap?.let {
                                imgTarget.remove(this)
                                // Caching the bitmap and invalidating makes the next onDraw take
                                // the first branch instead of loading again.
                                stampBitmap = it
                                invalidate()
                            }
                        }

                        override fun onBitmapFailed(e: Exception?, drawable: Drawable?) {
                            // On failure stampBitmap stays null, so a later draw with the same URL
                            // goes through this branch again.
                            imgTarget.remove(this)
                            Timber.e(e)
                        }

                        override fun onPrepareLoad(drawable: Drawable?) {
                            // Draws the placeholder on the canvas of the draw pass that started
                            // the load.
                            this@drawStamp.drawPlaceholder()
                        }
                    }
                    val url = kidProfileImgUrl
                    imgTarget.add(picassoTarget)
                    Picasso.get().load(url).into(picassoTarget)
                }
                else -> {
                    // Used when there is neither a cached bitmap nor a non-blank profile URL.
                    defaultStampDrawable.setBounds(0, 0, stampWidth, stampHeight)
                    defaultStampDrawable.draw(this)
                }
            }
            restore()
        }
    }
}
