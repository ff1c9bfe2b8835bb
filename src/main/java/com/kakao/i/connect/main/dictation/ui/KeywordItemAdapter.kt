/*
 * Adapter for a row's keyword chips. It holds its own list of strings, each stored with a "#"
 * prefix. Taps strip the prefix before handing the keyword to onClick. Long taps only signal
 * onLongClick.
 */
package com.kakao.i.connect.main.dictation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.R
import com.kakao.i.extension.findView

class KeywordItemAdapter(@LayoutRes private val layoutRes: Int) : RecyclerView.Adapter<KeywordItemAdapter.KeywordItemViewHolder>() {

    class KeywordItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val keywordView by findView<TextView>(R.id.keyword)

        fun bind(keyword: String) {
            keywordView?.text = keyword
        }
    }

    var onClick: ((String) -> Unit)? = null
    var onLongClick: (() -> Unit)? = null

    private val keywordItemList = mutableListOf<String>()

    override fun getItemCount(): Int = keywordItemList.size

    fun clearKeywords() {
        keywordItemList.clear()
        notifyDataSetChanged()
    }

    /**
     * A null list returns early and keeps the previous keywords. Otherwise at most count entries
     * are kept: with count 5, seven keywords show the first five.
     */
    fun replaceKeywords(list: List<String>?, count: Int) {
        if (list == null) return
        keywordItemList.clear()
        list.take(count)
            .forEach { keywordItemList.add("#$it") }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: KeywordItemViewHolder, position: Int) {
        holder.bind(keywordItemList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return KeywordItemViewHolder(view).apply {
            itemView.setOnClickListener {
                // During layout changes adapterPosition can be -1; getOrNull then yields null and
                // no callback runs.
                keywordItemList.getOrNull(adapterPosition)?.let { onClick?.invoke(it.removePrefix("#")) }
            }
            // Returning true consumes the long press even when no callback is set.
            itemView.setOnLongClickListener {
                onLongClick?.invoke()
                true
            }
        }
    }
}
