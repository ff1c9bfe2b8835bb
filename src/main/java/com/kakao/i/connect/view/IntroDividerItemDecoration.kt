/*
 * Draws horizontal divider lines in a RecyclerView, with a mode constant choosing which rows get
 * one. Each row reserves a bottom gap the height of the divider drawable, and onDraw paints the
 * line into that gap, inset on the left and ending at the parent's right padding. Every mode
 * except VERTICAL_SKIP_OUTBOUNDS also draws a line along the list's top edge.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.IntDef
import com.kakao.i.connect.R
import kotlin.math.roundToInt

class IntroDividerItemDecoration(context: Context, @property:Type private val type: Int = VERTICAL_ALL) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(VERTICAL_ALL, VERTICAL_OUTBOUNDS, VERTICAL_FIRST_AND_OUTBOUNDS, VERTICAL_SKIP_LAST, VERTICAL_SKIP_OUTBOUNDS)
    annotation class Type

    /**
     * Left inset of 20 units scaled by xdpi over the default density; for example, an xdpi of 320
     * gives 20 × 320/160 = 40 px.
     */
    private val mDividerLeft: Int = (20 * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
    private val mDivider: Drawable = context.resources.getDrawable(R.drawable.line_divider, context.theme)

    override fun getItemOffsets(outRect: Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
        // Every row reserves the gap, even rows whose mode draws no line there.
        outRect.set(0, 0, 0, mDivider.intrinsicHeight)
    }

    override fun onDraw(c: Canvas, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
        val dividerRight = parent.width - parent.paddingRight
        // Divider along the top edge of the list
        if (type != VERTICAL_SKIP_OUTBOUNDS) {
            mDivider.setBounds(mDividerLeft, 0, dividerRight, mDivider.intrinsicHeight)
            mDivider.draw(c)
        }

        val lastIndex = parent.childCount - 1
        // With no children lastIndex is -1, so the range is empty and only the top-edge line can
        // be drawn.
        for (i in 0..lastIndex) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as androidx.recyclerview.widget.RecyclerView.LayoutParams
            // Adding translationY makes the line follow a row while it is animated.
            val top = child.bottom + params.bottomMargin + child.translationY.roundToInt()
            val bottom = top + mDivider.intrinsicHeight

            when (type) {
                VERTICAL_ALL -> {
                    mDivider.setBounds(mDividerLeft, top, dividerRight, bottom)
                    mDivider.draw(c)
                }
                VERTICAL_OUTBOUNDS -> {
                    // Indices count the laid-out child views, not adapter positions, so "last"
                    // means the last visible row.
                    if (i == lastIndex) {
                        // Since bottom minus the height equals top, these bounds match the
                        // VERTICAL_ALL case.
                        mDivider.setBounds(mDividerLeft, bottom - mDivider.intrinsicHeight, dividerRight, bottom)
                        mDivider.draw(c)
                    }
                }
                VERTICAL_FIRST_AND_OUTBOUNDS -> {
                    if (i == 0) {
                        mDivider.setBounds(mDividerLeft, top, dividerRight, bottom)
                        mDivider.draw(c)
                    } else if (i == lastIndex) {
                        mDivider.setBounds(mDividerLeft, bottom - mDivider.intrinsicHeight, dividerRight, bottom)
                        mDivider.draw(c)
                    }
                }
                // Both modes skip the last row; the two differ only in the top-edge line.
                VERTICAL_SKIP_LAST, VERTICAL_SKIP_OUTBOUNDS -> {
                    if (i != lastIndex) {
                        mDivider.setBounds(mDividerLeft, bottom - mDivider.intrinsicHeight, dividerRight, bottom)
                        mDivider.draw(c)
                    }
                }
            }
        }
    }

    companion object {
        const val VERTICAL_ALL = 0
        const val VERTICAL_OUTBOUNDS = 1
        const val VERTICAL_FIRST_AND_OUTBOUNDS = 2
        const val VERTICAL_SKIP_LAST = 3
        const val VERTICAL_SKIP_OUTBOUNDS = 4
    }
}
