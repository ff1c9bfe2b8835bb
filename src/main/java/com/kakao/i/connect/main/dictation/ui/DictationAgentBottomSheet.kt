/*
 * A save-title bottom sheet built on the shared dictation sheet: a ViewModel scoped to the host
 * activity supplies the current title, and the save button hands the edited title back to that
 * same ViewModel. After the view exists, three observed streams drive the sheet: the title fills
 * the field, a save result closes the sheet and the activity, and a duplicate flag shows or clears
 * the field error.
 */
package com.kakao.i.connect.main.dictation.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationAgentViewModel
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationViewModelFactory

class DictationAgentBottomSheet : DictationBaseBottomSheet() {

    /**
     * Resolved on first use, and null if the fragment has no activity at that moment. Because the
     * ViewModel is scoped to the activity, the sheet and the activity share one instance.
     */
    private val dictationViewModel: DictationAgentViewModel? by lazy {
        activity?.let {
            ViewModelProvider(
                it,
                DictationViewModelFactory(it.application)
            ).get(DictationAgentViewModel::class.java)
        }
    }

    override val tiaraPage: Tiara.Event =
        Tiara.pageOf("받아쓰기 저장", "dictation_save", "dictation")

    /**
     * Runs when the base class's save button is tapped, with the field text read at that moment.
     * It records the click event first, then asks the ViewModel to save.
     */
    override var onClick: (String) -> Unit = { newDisplayTitle ->
        trackClick {
            action.name = "받아쓰기 저장"
            click.copy = "받아쓰기 저장"
            click.layer("save")
        }
        dictationViewModel?.onSaveDictation(newDisplayTitle)
    }

    override val sheetTitleText by lazy { getString(R.string.dictation_dialog_title) }

    override val buttonTitleText by lazy { getString(R.string.dictation_dialog_save) }

    override val hintText by lazy { getString(R.string.dictation_file_edit_hint) }

    override fun onStart() {
        super.onStart()
        // Only applies on Android 10 and higher. Clearing the light status bar bit with an AND of
        // its inverse leaves every other system UI flag unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Draw the system bar background and clear the light status bar flag
            requireDialog().window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base onViewCreated has already called this. setOnTouchListener keeps only one
        // listener, so this call replaces that listener rather than adding a second one.
        tiaraTrackToEditText()
        dictationViewModel?.apply {
            dictationTitle.observe(viewLifecycleOwner) {
                binding.titleEditText.setText(it)
            }
            // The emitted value is never read, so any value posted here dismisses the sheet and
            // finishes the host activity.
            isSaveSuccess.observe(viewLifecycleOwner) {
                dismiss()
                activity?.finish()
            }
            // Sets the error when true and clears it when false. The base input filter writes to
            // the same error field and clears it on the next valid keystroke.
            isTitleDuplicate.observe(viewLifecycleOwner) {
                binding.titleInputLayout.error =
                    if (it) getString(R.string.dictation_filter_duplicated) else null
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun tiaraTrackToEditText() {
        binding.titleEditText.setOnTouchListener { _, event ->
            when (event.action) {
                // Only ACTION_DOWN is tracked, so one touch gesture on the field records one
                // event, whatever moves follow.
                MotionEvent.ACTION_DOWN -> {
                    trackClick {
                        action.name = "제목 창 선택"
                        click.copy = "제목 창 선택"
                        click.layer("title")
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still takes focus and
            // places the cursor.
            false
        }
    }
}
