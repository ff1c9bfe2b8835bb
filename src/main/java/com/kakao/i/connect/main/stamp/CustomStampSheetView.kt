/*
 * Draws a stamp sheet on NormalTypeStampSheetView's four-column grid with a sheetColor background
 * and grey placeholders. The base onDraw uses isStamped to decide whether each CustomStampView
 * draws a grey numbered circle or defaultStampDrawable.
 */
package com.kakao.i.connect.main.stamp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px

@SuppressLint("ViewConstructor")
class CustomStampSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    stampSheet: StampSheet
) :
    NormalTypeStampSheetView(context, attrs, defStyleAttr, stampSheet) {

    @ColorInt
    override val holderBackgroundColor = ContextCompat.getColor(context, R.color.greyPlaceHolderBackground)
    @ColorInt
    override val holderTextColor = ContextCompat.getColor(context, R.color.greyPlaceHolderText)
    override val verticalSpacing = dp2px(24)
    /**
     * Creates one view per sheet slot, with each index matching its position. normalStampViews
     * hands this same array to the base click wiring.
     */
    override val stampViews = Array(sheetSize) { index -> CustomStampView(context, index = index) }
    override val normalStampViews: Array<CustomStampView>
        get() = stampViews

    override fun Canvas.drawExtraContents() {
        setBackgroundColor(sheetColor)
    }

    override fun paddingContents(width: Int, height: Int) {
        // The padding is fixed in dp and ignores the measured width and height.
        setPadding(dp2px(15), dp2px(35), dp2px(15), dp2px(96))
    }

    inner class CustomStampView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        index: Int
    ) :
        NormalTypeStampView(context, attrs, defStyleAttr, index) {

        override fun Canvas.drawPlaceholder() {
            val r = holderWidth / 2f
            save()
            // Moves the origin to the circle's centre, so the circle is centred across stampWidth
            // and its top touches the view's top.
            translate((stampWidth / 2f), r)

            paint.color = holderBackgroundColor
            drawCircle(0f, 0f, r, paint)

            paint.color = holderTextColor
            paint.textSize = holderTextSize
            paint.getTextBounds(placeholderText, 0, placeholderText.length, holderTextRect)
            // Setting the baseline half the text-bounds height below the centre roughly centres
            // the text vertically.
            drawText(placeholderText, 0f, (holderTextRect.height() / 2f), paint)
            restore()
        }

        override fun Canvas.drawStamp() {
            val r = stampWidth / 2
            save()
            translate(r.toFloat(), r.toFloat())
            // The bounds run from -r to r around the shifted origin, so the drawable fills a
            // stampWidth square from the view's top-left corner.
            defaultStampDrawable.setBounds(-r, -r, r, r)
            defaultStampDrawable.draw(this)
            restore()
        }
    }
}
