/*
 * Provides the shared base for grid stamp sheets, with four columns, 60dp placeholders and 70dp
 * stamps. Subclasses supply normalStampViews. Each NormalTypeStampView picks between
 * drawPlaceholder and drawStamp from isStamped. Click listeners are attached to whichever views
 * exist when setOnNormalStampClickListener is called.
 */
package com.kakao.i.connect.main.stamp

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.kakao.i.connect.util.extension.dp2px

abstract class NormalTypeStampSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    stampSheet: StampSheet
) :
    BaseStampSheetView(context, attrs, defStyleAttr, stampSheet) {

    override val columnCount = 4
    override val holderWidth = dp2px(60)
    override val holderHeight = dp2px(60)
    override val stampWidth = dp2px(70)
    override val stampHeight = dp2px(70)

    private var onNormalStampClickListener: OnNormalStampClickListener? = null

    interface OnNormalStampClickListener {
        fun onStampClick(isStamped: Boolean, stampCount: Int)
    }

    /**
     * Replaces any earlier listener and overwrites each stamp view's own click listener, so
     * normalStampViews must already be built.
     */
    fun setOnNormalStampClickListener(listener: OnNormalStampClickListener) {
        onNormalStampClickListener = listener
        for (stampView in normalStampViews) {
            stampView.setOnClickListener {
                // When the clicked view is stamped, the reported count is the sheet's stampCount
                // minus one. Otherwise it is unchanged.
                val stampCount = if (stampView.isStamped) stampCount - 1 else stampCount
                onNormalStampClickListener?.onStampClick(stampView.isStamped, stampCount)
            }
        }
    }

    protected abstract val normalStampViews: Array<out NormalTypeStampView>

    abstract inner class NormalTypeStampView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        index: Int
    ) :
        StampView(context, attrs, defStyleAttr, index) {

        init {
            // Tags the view with its slot index so the index can be read back from the view.
            tag = index
        }

        override fun onDraw(canvas: Canvas) {
            if (!isStamped) canvas.drawPlaceholder()
            else canvas.drawStamp()
        }
    }
}
