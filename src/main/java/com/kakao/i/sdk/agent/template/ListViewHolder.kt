/*
 * Renders a list-style template: bind fills the title, subtitle and source texts, then sets up the
 * nested RecyclerView from the render body's type. That type decides the scroll axis (horizontal
 * only for CAROUSEL), which item holder the adapter builds, and which item decoration is attached
 * (dividers for LIST, spacing for CAROUSEL). Each bind that has items creates a new adapter and
 * layout manager. The adapter passes the item layout, the action provider and the sub-VT flag on
 * to every item holder it creates. A type other than LIST or CAROUSEL fails with an error as soon
 * as a holder is created.
 */
package com.kakao.i.sdk.agent.template

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel

import kotlin.math.roundToInt

class ListViewHolder(parent: ViewGroup) : TemplateViewHolder(inflate(parent, R.layout.kakaoi_sdk_agent_template_layout_list)) {
    companion object {
        private const val LIST = "LIST"
        private const val VERTICAL = "VERTICAL"
        private const val HORIZONTAL = "HORIZONTAL"
        private const val CAROUSEL = "CAROUSEL"

        /**
         * All holders in one list share one kind, picked only from type and itemLayout. For LIST,
         * only HORIZONTAL selects the horizontal item, and any other itemLayout, null included,
         * selects the vertical one. For example, LIST with a null layout gives
         * ListVerticalItemViewHolder.
         */
        private fun createItemViewHolder(parent: ViewGroup, type: String, itemLayout: String?, isSubVT: Boolean): ListTemplateItemViewHolder {
            return when (type) {
                CAROUSEL -> CarouselItemViewHolder(parent, isSubVT)
                LIST -> when (itemLayout) {
                    HORIZONTAL -> ListHorizontalItemViewHolder(parent, isSubVT)
                    else -> ListVerticalItemViewHolder(parent, isSubVT)
                }
                else -> error("Unknown Type : $type")
            }
        }


        private fun getDividerColor(context: Context): Int {
            context.obtainStyledAttributes(intArrayOf(R.attr.kakaoi_sdk_agent_viewTemplateListDividerColor)).run {
                val color = getColor(0, Color.LTGRAY)
                recycle()
                return color
            }
        }

        /**
         * Each call builds a new decoration. LIST draws the divider drawable between rows, while
         * CAROUSEL only adds margins and draws nothing.
         */
        private fun getItemDecoration(context: Context, type: String): RecyclerView.ItemDecoration? = when (type) {
            LIST -> context.run {
                ContextCompat.getDrawable(this, R.drawable.kakaoi_sdk_agent_template_list_divider)?.let {
                    ListItemDecoration(it)
                }
            }
            CAROUSEL -> CarouselItemDecoration(context)
            else -> null
        }
    }

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
    private val source = itemView.findViewById<TextView>(R.id.source)

    override fun bind(model: TemplateModel) {
        val renderBody = model.renderBody
        val data = renderBody.data
        title.present(data?.title)
        subtitle.present(data?.subtitle)
        source.present(data?.source)

        recyclerView.present(renderBody.type, model)
    }

    private fun RecyclerView.present(type: String, model: TemplateModel) {
        val data = model.renderBody.data
        if (data != null) {
            val items = data.items
            if (items != null) {
                // Keeps the inner list from taking part in nested scrolling with the scrolling
                // container it sits in.
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(
                    recyclerView.context,
                    if (type != CAROUSEL) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL,
                    false
                )
                // The adapter ignores viewType, because every row in one list comes from the same
                // createItemViewHolder choice.
                adapter = ListTemplateAdapter(items, type, data.itemLayout, model.actionProvider, model.isSubVT())
                visibility = View.VISIBLE
                // Types other than LIST and CAROUSEL get no decoration, and LIST gets none if the
                // divider drawable resolves to null. An earlier bind's decoration is removed first.
                while (itemDecorationCount > 0) removeItemDecorationAt(0)
                getItemDecoration(recyclerView.context, type)?.let { addItemDecoration(it) }
            }
        }
    }

    private class ListTemplateAdapter(
        private val items: Array<RenderBody.TemplateItem>,
        private val type: String,
        private val itemLayout: String?,
        private val actionProvider: TemplateActionProvider,
        private val isSubVT: Boolean
    ) : RecyclerView.Adapter<ListTemplateItemViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(
            holder: ListTemplateItemViewHolder, position: Int
        ) = holder.bind(items[position], actionProvider)

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ListTemplateItemViewHolder {
            return createItemViewHolder(parent, type, itemLayout, isSubVT)
        }
    }

    /**
     * Spaces carousel cards horizontally. With edge 16 and item 8 over three cards, the left/right
     * offsets are 16/0, 8/0 and 8/16. The outer cards therefore get edge space, and inner gaps get
     * one item margin.
     */
    private class CarouselItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val edgeMargin: Int = context.resources.getDimensionPixelSize(R.dimen.kakaoi_sdk_agent_carousel_edge_margin)
        private val itemMargin: Int = context.resources.getDimensionPixelSize(R.dimen.kakaoi_sdk_agent_carousel_item_margin)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            outRect.left = if (position == 0) edgeMargin else itemMargin
            outRect.right = if (position == state.itemCount - 1) edgeMargin else 0
        }
    }

    /**
     * Draws the divider drawable as a horizontal line spanning the list's width. Its height is the
     * drawable's intrinsic height.
     */
    private class ListItemDecoration(private val divider: Drawable) :
        RecyclerView.ItemDecoration() {
        /**
         * This Rect is reused for every child on every draw pass, so onDraw allocates nothing.
         */
        private val bounds = Rect()

        /**
         * Leaves room for a divider below every item and above the first one.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val height = divider.intrinsicHeight
            outRect.top = if (parent.getChildLayoutPosition(view) == 0) height else 0
            outRect.bottom = height
        }

        /**
         * Paints dividers into the strips reserved by getItemOffsets. Item content is drawn on top
         * afterwards, because this is onDraw rather than onDrawOver.
         */
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            canvas.save()
            val left: Int
            val right: Int
            // With clipToPadding on, dividers stop at the padding and are clipped to the padded
            // area. Otherwise they span the full width.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
                canvas.clipRect(
                    left,
                    parent.paddingTop,
                    right,
                    parent.height - parent.paddingBottom
                )
            } else {
                left = 0
                right = parent.width
            }
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // Decorated bounds include the bottom offset, so the divider fills the last
                // intrinsicHeight pixels. With bounds.bottom 200 and height 2, it spans 198 to
                // 200. Adding translationY makes it follow a child that is being animated.
                parent.getDecoratedBoundsWithMargins(child, bounds)
                val bottom = bounds.bottom + child.translationY.roundToInt()
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
                // A second divider is drawn directly above the first attached child's top edge.
                if (i == 0) {
                    divider.setBounds(left, child.top - divider.intrinsicHeight, right, child.top)
                    divider.draw(canvas)
                }
            }
            // Undoes the clip so later drawing on the canvas is not restricted.
            canvas.restore()
        }
    }
}
