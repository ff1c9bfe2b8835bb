package com.kakao.i.template.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import android.widget.LinearLayout

/**
 * A LinearLayout whose children's margins apply only between visible children: the leading
 * margin of the first visible child and the trailing margin of the last one are dropped, so a
 * template lays out flush whichever of its parts are shown.
 */
@Keep
class AutoMarginLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val givenMargins = HashMap<View, IntArray>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val visible = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != View.GONE }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as? MarginLayoutParams ?: continue
            val given = givenMargins.getOrPut(child) {
                intArrayOf(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin)
            }
            val first = visible.firstOrNull() === child
            val last = visible.lastOrNull() === child
            if (orientation == VERTICAL) {
                lp.topMargin = if (first) 0 else given[1]
                lp.bottomMargin = if (last) 0 else given[3]
            } else {
                lp.leftMargin = if (first) 0 else given[0]
                lp.rightMargin = if (last) 0 else given[2]
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        givenMargins.remove(child)
    }
}
