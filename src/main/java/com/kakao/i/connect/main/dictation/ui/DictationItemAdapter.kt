/*
 * Lists dictation items in a RecyclerView and diffs each submitted list so only changed rows
 * rebind. Each holder gets its click and long-click listeners once, at creation. The listeners
 * look up the current item by adapter position when the event fires, so they stay correct after
 * rows move. Clicks go to onClick unless the row is Loading, while long clicks always pass the row
 * view and item to onLongClick.
 */
package com.kakao.i.connect.main.dictation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.kakao.i.connect.databinding.ListItemDictationBodyBinding
import com.kakao.i.connect.main.dictation.data.DictationItemUiState
import com.kakao.i.connect.main.dictation.data.database.DictationItem

internal class DictationItemAdapter :
    ListAdapter<DictationItemUiState<DictationItem>, ItemViewHolder>(DictationItemCallback()) {

    /**
     * While this is null, taps do nothing, and a long press is still reported as handled.
     */
    var onClick: ((DictationItem) -> Unit)? = null
    var onLongClick: ((View, DictationItem) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val binding = ListItemDictationBodyBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        val holder = ItemViewHolder(binding)

        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            // NO_POSITION is reported while a row is being removed or the list is mid-update, and
            // that index is out of range for getItem.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = getItem(position)
            if (item !is DictationItemUiState.Loading) {
                onClick?.invoke(item.data)
            }
        }
        holder.itemView.setOnLongClickListener { itemView ->
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            val data = getItem(position).data
            onLongClick?.invoke(itemView, data)
            // Returning true consumes the long press, so no ordinary click fires after it.
            true
        }

        return holder
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.bind(item)
    }

    private class DictationItemCallback : DiffUtil.ItemCallback<DictationItemUiState<DictationItem>>() {
        /**
         * Rows are matched by dictationId, so an item whose title changes is rebound in place
         * rather than removed and re-inserted.
         */
        override fun areItemsTheSame(
            oldItem: DictationItemUiState<DictationItem>,
            newItem: DictationItemUiState<DictationItem>
        ) = oldItem.data.dictationId == newItem.data.dictationId

        override fun areContentsTheSame(
            oldItem: DictationItemUiState<DictationItem>,
            newItem: DictationItemUiState<DictationItem>
        ) = oldItem.data == newItem.data
    }
}
