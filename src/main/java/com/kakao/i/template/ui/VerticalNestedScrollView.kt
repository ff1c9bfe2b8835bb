/*
 * Stores where each touch stream goes down and, on every move, leaves a drag that is past the
 * touch slop and more sideways than vertical to the child; all other events go through
 * NestedScrollView's usual interception.
 */
package com.kakao.i.template.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.annotation.Keep
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * A NestedScrollView that takes only vertical drags, so sideways drags reach horizontally
 * scrolling children (carousels) inside it.
 */
@Keep
class VerticalNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                // With a slop of 8 px, a move 20 across and 5 down returns false here, while 5
                // across and 20 down reaches super.
                if (dx > touchSlop && dx > dy) return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
