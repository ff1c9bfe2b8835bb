/*
 * Bottom sheet that renames the dictation item selected in a shared view model and offers
 * suggested keywords as one-tap titles. When the selected item arrives, the sheet fills the title
 * field and requests keywords for that item. The keyword list, the duplicate-title error and
 * dismissal all follow the view model's LiveData. Confirming sends the entered title to the view
 * model, and the sheet closes only when isSaveSuccess emits. Touches on the title field and
 * keyword taps are also recorded as click events.
 */
package com.kakao.i.connect.main.dictation.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider

import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.main.dictation.data.database.DictationItem
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationMainViewModel
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationViewModelFactory

class DictationMainBottomSheet : DictationBaseBottomSheet() {

    override val tiaraPage: Tiara.Event = Tiara.pageOf("받아쓰기 편집", "dictation_edit", "dictation")

    /**
     * Built through the activity's ViewModelProvider, so other fragments of that activity using
     * this factory get the same instance. It is null while the sheet has no activity.
     */
    private val dictationMainViewModel: DictationMainViewModel? by lazy {
        activity?.let { DictationViewModelFactory(it.application).run {
            ViewModelProvider(it, this)[DictationMainViewModel::class.java]
        } }
    }

    override var onClick: (String) -> Unit = { displayTitle: String ->
        trackClick {
            action.name = "변경"
            click.copy = "변경 선택"
            click.layer("change")
        }

        var newDisplayTitle = displayTitle

        if (newDisplayTitle.isEmpty()) {
            newDisplayTitle = dictationMainViewModel?.selectedDictationItem?.value!!.displayTitle
        }

        dictationMainViewModel?.run {
            updateDictationTitle(this.selectedDictationItem.value!!.dictationId, newDisplayTitle)
        }
    }

    override val sheetTitleText: String by lazy { getString(R.string.dictation_file_edit) }

    override val buttonTitleText: String by lazy { getString(R.string.dictation_file_edit_button) }

    override val hintText: String by lazy { getString(R.string.dictation_file_edit_hint) }

    private val keywordItemAdapter = KeywordItemAdapter(R.layout.list_item_dictation_keyword_background)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tiaraTrackToEditText()

        dictationMainViewModel?.run {
            editKeywords.observe(viewLifecycleOwner) {
                if (it.isNotEmpty()) {
                    keywordItemAdapter.replaceKeywords(it, 3)
                } else {
                    keywordItemAdapter.clearKeywords()
                }
            }

            isSaveSuccess.observe(viewLifecycleOwner) {
                // Any emission closes the sheet, whatever value it carries.
                dismiss()
            }

            isTitleDuplicate.observe(viewLifecycleOwner) {
                binding.titleInputLayout.error =
                    if (it) getString(R.string.dictation_filter_duplicated)
                    else null
            }

            this.selectedDictationItem.observe(viewLifecycleOwner) {
                // Each newly selected item refreshes its keyword suggestions and overwrites
                // whatever was typed in the title field.
                requestKeyword(it.dictationId)
                binding.titleEditText.setText(it.displayTitle)
            }
        }

        binding.keywordRv.adapter = keywordItemAdapter

        keywordItemAdapter.onClick = { keyword ->
            trackClick {
                action.name = "키워드 선택"
                click.copy = "키워드 선택"
                click.layer("keyword_select")
            }

            binding.titleEditText.setText(keyword)
            binding.titleEditText.setSelection(binding.titleEditText.text?.length ?: 0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun tiaraTrackToEditText() {
        binding.titleEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                trackClick {
                    action.name = "제목 수정 창 선택"
                    click.copy = "제목 수정 선택"
                    click.layer("edit_title")
                }
            }
            // Returning false lets the field still handle the touch normally (focus, cursor,
            // keyboard), so the listener only records ACTION_DOWN.
            false
        }
    }
}
