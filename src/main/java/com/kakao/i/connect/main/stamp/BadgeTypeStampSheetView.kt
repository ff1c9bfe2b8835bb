/*
 * Lays out badge stamps in a two-column grid of 157dp square cells, optionally under a description
 * chip with a profile image, and draws a name chip below each stamp. Measuring sets padding
 * through paddingContents and sizes the height from the row count. Layout computes
 * horizontalSpacing and places each stamp view, and drawing reuses the same offsets so each name
 * chip lines up with its stamp. Images load through Picasso into targets held in imgTarget while
 * pending; on success the bitmap is cached and the view invalidated, so the next draw uses the
 * cache. Subclasses supply only stampNameChipTopMargin.
 */
package com.kakao.i.connect.main.stamp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.sp2px
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlin.math.max
import timber.log.Timber

@SuppressLint("ViewConstructor")
abstract class BadgeTypeStampSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    stampSheet: StampSheet
) : BaseStampSheetView(context, attrs, defStyleAttr, stampSheet) {

    /**
     * Gap between the bottom of a stamp cell and the top of its name chip, read only by
     * drawStampName.
     */
    protected abstract val stampNameChipTopMargin: Int

    /**
     * Every stepping rule below treats indexes 1, 3, 5… as the end of a row.
     */
    override val columnCount = 2
    override val verticalSpacing = dp2px(50)

    override val holderWidth = dp2px(157)
    override val holderHeight = dp2px(157)
    override val holderBackgroundColor = sheetColor
    override val holderTextColor = sheetColor

    override val stampWidth = dp2px(157)
    override val stampHeight = dp2px(157)

    /**
     * Entry i describes stamp view i. When this is null, all views start unstamped and no name
     * chips are drawn.
     */
    protected val badgeStamps: List<StampSheet.BadgeStamp>? = stampSheet.badgeStamps

    /**
     * One view per slot in sheetSize. Slots beyond the end of badgeStamps get unstamped views with
     * no badge data.
     */
    override val stampViews: Array<StampView> = Array(sheetSize) {
        BadgeTypeStampView(context, index = it, isStamped = badgeStamps?.getOrNull(it)?.isStamped ?: false)
    }

    private val description: String? = stampSheet.description
    private val descriptionImgBorderRadius = dp2px(24)
    private val descriptionImgRadius = dp2px(22)
    private val descriptionImgEndPadding = dp2px(7)
    private val descriptionChipHeight: Int = dp2px(36.5f)
    private val descriptionChipRadius = dp2px(26)
    private val descriptionTopMargin = dp2px(40)
    private val descriptionBottomMargin = dp2px(24)
    private val descriptionHeight = dp2px(48)

    private val descriptionBounds = Rect()
    /**
     * In chip coordinates the image is centred on (24dp, 0) with a 22dp radius, so it spans 2dp to
     * 46dp horizontally and leaves a 2dp white ring from the 24dp border circle.
     */
    private val descriptionImgBounds = Rect(
        descriptionImgBorderRadius - descriptionImgRadius,
        -descriptionImgRadius,
        descriptionImgBorderRadius - descriptionImgRadius + descriptionImgRadius * 2,
        descriptionImgRadius
    )
    private val descriptionTextPaint = TextPaint().apply {
        isAntiAlias = true
        density = context.resources.displayMetrics.density
        textSize = 13f.sp2px(context).toFloat()
        typeface = Typeface.DEFAULT_BOLD
        color = ContextCompat.getColor(context, R.color.badgeStampDescriptionText)
    }
    private val descriptionChipPaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.badgeStampDescriptionChip)
    }
    private val descriptionImgBorderPaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.white)
    }

    private val stampNameChipHeight = dp2px(26)
    private val stampNameChipRadius = dp2px(13)
    private val stampNameBounds = Rect()
    private val stampNameChipMinWidth = dp2px(100)
    private val stampNameChipInnerPadding = dp2px(32)
    private val stampNameTextPaint = TextPaint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
        density = context.resources.displayMetrics.density
        textSize = 12f.sp2px(context).toFloat()
        color = ContextCompat.getColor(context, R.color.badgeStampNameText)
    }
    private val stampNameChipPaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.badgeStampNameChip)
    }

    // Shrinks the description text by 1sp steps until it fits, but not below 10sp.
    private fun adjustDescriptionTextSize(description: String, maxWidth: Int) {
        // Each pass re-measures into descriptionBounds, which drawDescription then uses for the
        // chip width. The reduced size stays on the paint, so later draws start from it.
        while (true) {
            descriptionTextPaint.getTextBounds(description, 0, description.length, descriptionBounds)
            if (descriptionBounds.width() > maxWidth && descriptionTextPaint.textSize > 10f.sp2px(context)) {
                descriptionTextPaint.textSize -= 1f.sp2px(context)
            } else {
                break
            }
        }
    }

    private fun drawDescription(canvas: Canvas) {
        description?.let {
            // Width available for text is the content width minus 48dp for the image circle, 7dp
            // padding and 26dp for the rounded right end.
            adjustDescriptionTextSize(
                it,
                right - left - paddingStart - paddingEnd - descriptionImgBorderRadius * 2
                        - descriptionImgEndPadding - descriptionChipRadius
            )

            // Chip width is 81dp plus the text width. For example, text 100px wide at density 1
            // gives a 181px chip.
            val width = descriptionImgBorderRadius * 2 +
                    descriptionImgEndPadding +
                    descriptionChipRadius +
                    descriptionBounds.width()
            // Centres the chip horizontally. Its vertical centre sits 24dp below
            // descriptionTopMargin, so the 24dp border circle's top touches that margin.
            val chipLeft = (right - left - width).div(2f)
            val top = descriptionTopMargin + descriptionImgBorderRadius.toFloat()

            canvas.save()
            canvas.translate(chipLeft, top)

            val chipHeight = descriptionChipHeight.toFloat()
            val chipRadius = descriptionChipRadius.toFloat()
            // After the translate, y=0 is the chip's centre line, so the 36.5dp chip is drawn
            // symmetrically around it.
            canvas.drawRoundRect(
                0f, -chipHeight / 2, width.toFloat(), chipHeight / 2,
                chipRadius, chipRadius, descriptionChipPaint
            )

            // The text starts just past the image circle and padding. Placing the baseline at half
            // the measured text height roughly centres the glyphs on y=0.
            canvas.drawText(
                it,
                descriptionImgBorderRadius * 2 + descriptionImgEndPadding.toFloat(),
                descriptionBounds.height() / 2f,
                descriptionTextPaint
            )

            // The circle is drawn after the chip, so it covers the chip's left end, and the image
            // is then drawn on top of it.
            canvas.drawCircle(
                descriptionImgBorderRadius.toFloat(),
                0f,
                descriptionImgBorderRadius.toFloat(),
                descriptionImgBorderPaint
            )

            // A cached bitmap is drawn directly. Otherwise, when a URL exists, a load starts and
            // nothing is drawn in the circle until the callback caches the bitmap.
            if (kidProfileImgBitmap != null) {
                canvas.drawBitmap(kidProfileImgBitmap as Bitmap, null, descriptionImgBounds, paint)
            } else if (kidProfileImgUrl != null) {
                val target = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        // A null bitmap leaves the target registered and nothing cached.
                        bitmap?.let {
                            imgTarget.remove(this)
                            kidProfileImgBitmap = bitmap
                            // Triggers a redraw that takes the cached-bitmap branch.
                            invalidate()
                        }
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        imgTarget.remove(this)
                        Timber.e(e)
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        // nothing
                    }
                }

                val url = kidProfileImgUrl as String
                // Registered before into() and removed from imgTarget on success or failure.
                imgTarget.add(target)
                Picasso.get().load(url).into(target)
            }

            canvas.restore()
        }
    }

    private fun drawStampName(canvas: Canvas) {
        // The first chip is centred under the first column. Its y uses the same top offset as
        // layoutContents, plus the stamp height, half the chip height and the subclass margin.
        val centerOffset = paddingStart + stampWidth / 2f
        val firstCenterY = if (isDescriptionExist()) {
            descriptionTopMargin + descriptionBottomMargin + descriptionHeight +
                    stampHeight + stampNameChipHeight / 2f +
                    stampNameChipTopMargin
        } else {
            paddingTop + stampHeight + stampNameChipHeight / 2f +
                    stampNameChipTopMargin
        }
        var currentCenterX = centerOffset
        var currentCenterY = firstCenterY

        badgeStamps?.forEachIndexed { index, item ->
            canvas.save()
            canvas.translate(currentCenterX, currentCenterY)

            stampNameTextPaint.getTextBounds(item.stampName, 0, item.stampName.length, stampNameBounds)
            // Chip width is text width + 2×13dp + 2×32dp, at least 100dp. For example, text 40dp
            // wide gives a 130dp chip.
            val chipWidth = max(
                stampNameBounds.width() + stampNameChipRadius * 2 +
                        stampNameChipInnerPadding * 2,
                stampNameChipMinWidth
            )
            val chipHeight = stampNameChipHeight.toFloat()
            val chipRadius = stampNameChipRadius.toFloat()
            canvas.drawRoundRect(
                -chipWidth / 2f, -chipHeight / 2, chipWidth / 2f, chipHeight / 2,
                chipRadius, chipRadius, stampNameChipPaint
            )

            // CENTER alignment centres the text on x=0, and a baseline at -(ascent+descent)/2
            // centres the glyphs vertically on y=0.
            canvas.drawText(
                item.stampName,
                0f,
                -(stampNameTextPaint.ascent() + stampNameTextPaint.descent()) / 2,
                stampNameTextPaint
            )

            // Mirrors the stepping in layoutContents so chip i stays under stamp view i. It
            // depends on horizontalSpacing from the latest layout pass.
            if (index % columnCount == columnCount - 1) {
                currentCenterX = centerOffset
                currentCenterY += stampHeight + verticalSpacing
            } else {
                currentCenterX += stampWidth + horizontalSpacing
            }

            canvas.restore()
        }
    }

    /**
     * Requires both a profile image URL and non-empty text. Measuring, layout and drawing all
     * branch on this one check, so their vertical offsets agree.
     */
    private fun isDescriptionExist() =
        kidProfileImgUrl != null && !description.isNullOrEmpty()

    override fun Canvas.drawExtraContents() {
        setBackgroundColor(sheetColor)

        if (isDescriptionExist()) {
            drawDescription(this)
        }

        drawStampName(this)
    }

    override fun layoutContents(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Free width left between the two columns. For example, at width 1080px with 471px stamps
        // and 46px side padding: 1080 − 92 − 942 = 46px, dividing by one gap.
        horizontalSpacing = right - left - paddingStart - paddingEnd - stampWidth * columnCount
        horizontalSpacing /= columnCount - 1

        var currentLeft = paddingStart
        // With a description, the grid starts 40 + 24 + 48 = 112dp from the top.
        var currentTop = if (isDescriptionExist()) {
            descriptionTopMargin + descriptionBottomMargin + descriptionHeight
        } else {
            paddingTop
        }

        stampViews.forEachIndexed { index, stampView ->
            stampView.layout(
                currentLeft,
                currentTop,
                currentLeft + stampWidth,
                currentTop + stampHeight
            )

            addView(stampView)

            // Odd indexes end a row: x returns to the left padding and y advances by 157dp + 50dp.
            if (index % columnCount == columnCount - 1) {
                currentLeft = paddingStart
                currentTop += stampHeight + verticalSpacing
            } else {
                currentLeft += stampWidth + horizontalSpacing
            }
        }
    }

    override fun onMeasureContents(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        // Padding is set first so that paddingTop and paddingBottom below reflect this width.
        paddingContents(width, height)

        val paddingHeight = if (isDescriptionExist()) {
            descriptionTopMargin + descriptionBottomMargin + descriptionHeight
        } else {
            0
        }
        // For example, three rows need 3×157 + 2×50 = 571dp.
        val boundHeight = stampHeight * rowCount + verticalSpacing * (rowCount - 1)

        // The result never falls below the spec height; taller content enlarges it.
        setMeasuredDimension(
            width,
            max(
                paddingTop + paddingBottom + paddingHeight + boundHeight,
                height
            )
        )
    }

    override fun paddingContents(width: Int, height: Int) {
        // Splits the leftover width into three equal gaps (left, middle, right); integer division
        // drops any remainder. Top padding is 24dp and bottom padding 120dp.
        val leftRightPadding = (width - stampWidth * columnCount) / (columnCount + 1)
        setPadding(
            leftRightPadding,
            dp2px(24),
            leftRightPadding,
            dp2px(120)
        )
    }

    /**
     * Each stamp view reports its stamped state, its index and its badge's utterance. The
     * utterance is null when the index has no badge. Calling this again replaces the click
     * listeners.
     */
    fun setOnBadgeStampClickListener(listener: OnBadgeStampClickListener) {
        onBadgeStampClickListener = listener

        stampViews.forEachIndexed { index, stampView ->
            stampView.setOnClickListener {
                onBadgeStampClickListener?.onStampClick(
                    stampView.isStamped,
                    index,
                    badgeStamps?.getOrNull(index)?.utterance
                )
            }
        }
    }

    /**
     * Set only by the Picasso success callback in drawDescription.
     */
    private var kidProfileImgBitmap: Bitmap? = null
    /**
     * Written in layoutContents and read when drawing name chips.
     */
    private var horizontalSpacing: Int = 0
    private var onBadgeStampClickListener: OnBadgeStampClickListener? = null

    /**
     * Inner class so it can read the outer sheet's stamp size, colours and badgeStamps.
     */
    private inner class BadgeTypeStampView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        index: Int,
        override val isStamped: Boolean
    ) : StampView(context, attrs, defStyleAttr, index) {

        /**
         * Bitmaps are scaled to fill the whole stamp cell.
         */
        private val stampBounds = Rect(0, 0, stampWidth, stampHeight)

        override fun Canvas.drawPlaceholder() {
            save()
            translate(stampWidth / 2f, stampHeight / 2f)

            val halfWidth = stampWidth / 2f
            val halfHeight = stampHeight / 2f
            // Fills the cell with the sheet colour, the same value as holderBackgroundColor.
            paint.color = holderBackgroundColor
            drawRect(-halfWidth, -halfHeight, halfWidth, halfHeight, paint)

            restore()
        }

        override fun Canvas.drawStamp() {
            save()
            translate(0f, 0f)

            // Three cases: a cached bitmap, a URL that starts a load, or the default drawable when
            // this index has no image URL.
            if (stampBitmap != null) {
                drawBitmap(stampBitmap as Bitmap, null, stampBounds, paint)
            } else if (badgeStamps?.getOrNull(index)?.stampImgUrl != null) {
                val target = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        bitmap?.let {
                            imgTarget.remove(this)
                            stampBitmap = it
                            invalidate()
                        }
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        imgTarget.remove(this)
                        Timber.e(e)
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        // into() calls this before loading starts when the image is not cached, so
                        // the placeholder lands on the canvas of the current draw.
                        this@drawStamp.drawPlaceholder()
                    }
                }
                badgeStamps?.getOrNull(index)?.stampImgUrl?.let { url ->
                    imgTarget.add(target)
                    Picasso.get().load(url).into(target)
                }
            } else {
                defaultStampDrawable.setBounds(0, 0, stampWidth, stampHeight)
                defaultStampDrawable.draw(this)
            }

            restore()
        }

        /**
         * Only drawStamp runs here; the placeholder appears only through onPrepareLoad.
         */
        override fun onDraw(canvas: Canvas) = canvas.drawStamp()
    }

    interface OnBadgeStampClickListener {
        /**
         * index is the stamp's position in the sheet; utterance is null for slots without badge
         * data.
         */
        fun onStampClick(stamped: Boolean, index: Int, utterance: String?)
    }
}
