/*
 * Binds a titled row holding a nested list. Each PlayableContent becomes a PlayableContentItem
 * that shares onItemClicked, and these items feed an inner SettingsAdapter.
 */
package com.kakao.i.connect.base.item

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.view.ViewCompat
import com.kakao.i.connect.databinding.ListItemHorizontalContentsBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * [titleRes] 타이틀
 * [contents] 미디어 리스트
 * [onItemClicked] 클릭시 동작
 */
class ContentsHorizontalListItem(
    private val titleRes: Int,
    private val contents: List<PlayableContent>?,
    private val onItemClicked: (PlayableContent) -> Unit
) : SettingsAdapter.ViewInjector<ListItemHorizontalContentsBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemHorizontalContentsBinding = ListItemHorizontalContentsBinding::inflate

    @SuppressLint("NotifyDataSetChanged")
    override fun inject(binding: ListItemHorizontalContentsBinding) {
        binding.groupTitle.apply {
            text = context.getString(titleRes)
        }
        // A null contents list binds as an empty list, giving an empty inner list rather than a
        // failure.
        val items = contents?.map { PlayableContentItem(it, onItemClicked) } ?: emptyList()
        binding.recyclerView.apply {
            ViewCompat.setNestedScrollingEnabled(this, false)
            // The first bind creates the inner adapter. Later binds reuse it, replacing its items
            // and refreshing everything, which is why the full-refresh lint warning is suppressed.
            if (adapter == null) {
                adapter = SettingsAdapter.newInstance(items)
            } else {
                (adapter as? SettingsAdapter)?.let {
                    it.reloadItems(items)
                    it.notifyDataSetChanged()
                }
            }
        }
    }
}
