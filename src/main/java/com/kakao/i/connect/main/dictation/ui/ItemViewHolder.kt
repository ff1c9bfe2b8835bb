/*
 * Binds one dictation list row from a UI state that is loading, error or done. The state picks the
 * loading overlay, the recent-update badge and the dimming. The shared data then fills the title,
 * date, duration and up to five keywords. Finally the constraint margins are rebuilt each time,
 * because a recycled holder may carry the previous item's layout.
 */
package com.kakao.i.connect.main.dictation.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemDictationBodyBinding
import com.kakao.i.connect.main.dictation.data.DictationItemUiState
import com.kakao.i.connect.main.dictation.data.database.DictationItem
import com.kakao.i.connect.util.ViewUtils
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible

class ItemViewHolder(private val binding: ListItemDictationBodyBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * One adapter per holder is reused across binds. Taps and long taps on a keyword chip are
     * forwarded to the row root, so the row's own listeners handle them.
     */
    private val keywordItemAdapter = KeywordItemAdapter(R.layout.list_item_dictation_keyword).apply {
        onClick = { binding.root.performClick() }
        onLongClick = { binding.root.performLongClick() }
    }

    fun bind(dictationItemUiState: DictationItemUiState<DictationItem>) {
        with(binding) {
            when (dictationItemUiState) {
                is DictationItemUiState.Loading -> {
                    loadingMessage.setText(dictationItemUiState.message)
                    loadingGroup.visible()
                    recentUpdate.gone()
                    // While loading, the row content is shown at alpha 0.4 behind the loading
                    // message. The error and done branches restore full alpha.
                    ViewUtils.setAlpha(arrayOf<View>(title, date, durationImage, duration, keywordRv), 0.4f)
                }
                is DictationItemUiState.Error -> {
                    loadingGroup.gone()
                    recentUpdate.gone()
                    ViewUtils.setAlpha(arrayOf<View>(title, date, durationImage, duration, keywordRv), 1.0f)
                }
                is DictationItemUiState.Done -> {
                    recentUpdate.isVisible = dictationItemUiState.data.isRecentUpdate
                    loadingGroup.gone()
                    ViewUtils.setAlpha(arrayOf<View>(title, date, durationImage, duration, keywordRv), 1.0f)
                }
            }
            binding.title.text = dictationItemUiState.data.displayTitle
            // Drops the last three characters of the stored date string before display.
            binding.date.text = dictationItemUiState.data.addedDate.dropLast(3)
            binding.duration.text = dictationItemUiState.data.duration
            // Builds the accessibility text from the duration: "03:25" becomes "03분 25초".
            binding.duration.contentDescription = "${dictationItemUiState.data.duration.replace(":", "분 ")}초"

            binding.keywordRv.adapter = keywordItemAdapter.apply {
                if (dictationItemUiState.data.keywords.isNullOrEmpty()) {
                    clearKeywords()
                } else {
                    replaceKeywords(dictationItemUiState.data.keywords, 5)
                }
            }

            // Cloning from the live root starts from the current layout, then only the two margins
            // below are changed.
            val cs = ConstraintSet().apply { clone(binding.root) }
            if (dictationItemUiState.data.keywords.isNullOrEmpty()) {
                // Rows without keywords get larger margins (30 top, 25 bottom in dp). Rows with
                // keywords get 20 and 15, and the keyword list is shown.
                cs.setMargin(R.id.title, ConstraintSet.TOP, 30.dp2px(binding.root.context))
                cs.setMargin(R.id.keywordRv, ConstraintSet.BOTTOM, 25.dp2px(binding.root.context))
                binding.keywordRv.gone()
            } else {
                cs.setMargin(R.id.title, ConstraintSet.TOP, 20.dp2px(binding.root.context))
                cs.setMargin(R.id.keywordRv, ConstraintSet.BOTTOM, 15.dp2px(binding.root.context))
                binding.keywordRv.visible()
            }
            cs.applyTo(binding.root)
        }
    }
}
