/*
 * Draws a thin divider under every RecyclerView child except the last one laid out. Each line runs
 * from 20 dp in from the left edge to the parent's right padding edge.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px

class SimpleDividerItemDecoration(context: Context, color: Int?) : RecyclerView.ItemDecoration() {

    val left = 20f.dp2px(context)
    private val paint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        this.color = color ?: ContextCompat.getColor(context, R.color.recyclerViewDivider)
        strokeWidth = 0.5f.dp2px(context)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val right = (parent.width - parent.paddingRight).toFloat()
        // Stopping one short leaves no line under the last child. With no children, the range is
        // empty and nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            c.drawLine(left, child.bottom.toFloat(), right, child.bottom.toFloat(), paint)
        }
    }

}
