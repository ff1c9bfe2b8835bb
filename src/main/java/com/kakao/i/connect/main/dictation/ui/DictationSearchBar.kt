/*
 * Shows a search-result counter ("current" over "total") with previous and next buttons, and
 * enables or dims those buttons from the two numbers. Callers must set the total with setTotal
 * before calling setCurrent, because setCurrent reads the total back from the displayed text.
 * Hiding the bar resets the shown total to "0".
 */
package com.kakao.i.connect.main.dictation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.kakao.i.connect.databinding.ViewSearchBarBinding

class DictationSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val defaultNumber = "0"
    }

    private val binding = ViewSearchBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both buttons are disabled (unclickable, alpha 0.3) when there is no current match or just
     * one. Next alone is enabled at the first of several, and previous alone at the last. Both are
     * enabled in between: current 2 of total 4 enables both.
     */
    private fun updateSearchButton(current: Int, total: Int) {
        if (current == 0 || total == 1) {
            binding.prevBtn.apply {
                isClickable = false
                alpha = 0.3f
            }
            binding.nextBtn.apply {
                isClickable = false
                alpha = 0.3f
            }
        } else if (current == 1 && total > current) {
            binding.prevBtn.apply {
                isClickable = false
                alpha = 0.3f
            }
            binding.nextBtn.apply {
                isClickable = true
                alpha = 1.0f
            }
        } else if (current == total) {
            binding.nextBtn.apply {
                isClickable = false
                alpha = 0.3f
            }
            binding.prevBtn.apply {
                isClickable = true
                alpha = 1.0f
            }
        } else {
            binding.prevBtn.apply {
                isClickable = true
                alpha = 1.0f
            }
            binding.nextBtn.apply {
                isClickable = true
                alpha = 1.0f
            }
        }
    }

    /**
     * This hook also runs when an ancestor's visibility changes, so hiding a parent also resets
     * the total.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.GONE) {
            binding.totalCount.text = defaultNumber
        }
    }

    /**
     * Both the given count and the displayed total must parse as integers, or toInt throws
     * NumberFormatException.
     */
    fun setCurrent(count: String) {
        binding.currentCount.text = count
        (count.toInt() to binding.totalCount.text.toString().toInt()).let {
            updateSearchButton(it.first, it.second)
        }
    }

    fun setTotal(count: String) {
        binding.totalCount.text = count
    }
}
