/*
 * Shows quick reply buttons as a horizontal row of chips, using the holder's own item view as the
 * RecyclerView. One adapter is created and attached once and then reused across binds. bind sets
 * the action provider and then the list. The list setter's full-change notification reaches the
 * observer, which shows the row when the list has entries and hides it when empty.
 */
package com.kakao.i.sdk.agent.template

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel

import kotlin.math.roundToInt

class QuickReplyViewHolder(private val recyclerView: RecyclerView) : TemplateViewHolder(recyclerView) {

    private val quickReplyAdapter = QuickReplyAdapter()
    /**
     * Only onChanged is overridden, which matches the adapter only ever calling
     * notifyDataSetChanged.
     */
    private val quickReplyAdapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            if (quickReplyAdapter.list.isNotEmpty()) recyclerView.visible()
            else recyclerView.gone()
        }
    }

    /**
     * The observer is registered before the adapter is attached, so the first list change already
     * toggles visibility.
     */
    init {
        quickReplyAdapter.registerAdapterDataObserver(quickReplyAdapterObserver)
        recyclerView.run {
            // Tells RecyclerView that its own size does not depend on the adapter's contents.
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(QuickReplyDecoration(context))
            adapter = quickReplyAdapter
        }
    }

    override fun bind(model: TemplateModel) {
        quickReplyAdapter.apply {
            // Must come before list: setting list triggers the rebind, and the chips read
            // actionProvider while binding.
            actionProvider = model.actionProvider
            // Null data or null quickReplies become an empty list, which hides the row. The array
            // is copied into a new list.
            list = model.renderBody.data?.quickReplies?.toList() ?: emptyList()
        }
        // Resets the horizontal scroll so a new set of chips starts at its first one.
        recyclerView.scrollToPosition(0)
    }

    private class QuickReplyAdapter : RecyclerView.Adapter<QuickReplyChipViewHolder>() {
        /**
         * Stays null until the first bind and is passed to present as-is.
         */
        var actionProvider: TemplateActionProvider? = null
        var list: List<RenderBody.TemplateButton> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: QuickReplyChipViewHolder, position: Int) = holder.bind(list[position], actionProvider)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickReplyChipViewHolder = QuickReplyChipViewHolder.create(parent)
    }

    private class QuickReplyChipViewHolder private constructor(chip: View) : RecyclerView.ViewHolder(chip) {

        companion object {
            fun create(parent: ViewGroup): QuickReplyChipViewHolder {
                return QuickReplyChipViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.kakaoi_sdk_agent_quick_reply_chip, parent, false)
                )
            }
        }

        /**
         * The inflated chip layout's root must be a TextView, or this cast throws.
         */
        private val textView = chip as TextView

        fun bind(data: RenderBody.TemplateButton, actionProvider: TemplateActionProvider?) {
            textView.run {
                present(data, actionProvider)
                // Whatever text present left on the chip is passed into the string resource's
                // format, so the resource decides the final label.
                text = context.getString(R.string.kakaoi_sdk_agent_quick_reply_chip_text, text)
            }
        }
    }

    private class QuickReplyDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val edgeMargin: Int = context.resources.getDimensionPixelSize(R.dimen.kakaoi_sdk_agent_quick_reply_edge_margin)
        private val itemMargin: Int = context.resources.getDimensionPixelSize(R.dimen.kakaoi_sdk_agent_quick_reply_item_margin)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Centers the chip vertically by splitting the leftover height equally. A 120-pixel
            // row with an 80-pixel chip gives 20 above and 20 below. This relies on the chip's
            // layout params holding a fixed pixel height.
            outRect.bottom = ((parent.measuredHeight - view.layoutParams.height) / 2f).roundToInt()
            outRect.top = outRect.bottom
            val position = parent.getChildAdapterPosition(view)
            // The first chip gets the edge margin on its left, the last gets it on its right, and
            // every other chip gets the item margin on its right. For three chips with edge 16 and
            // item 8, the left/right offsets are 16/8, 0/8 and 0/16.
            outRect.left = if (position == 0) edgeMargin else 0
            outRect.right = if (position == state.itemCount - 1) edgeMargin else itemMargin
        }
    }
}
