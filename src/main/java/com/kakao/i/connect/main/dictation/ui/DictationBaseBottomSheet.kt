/*
 * A shared bottom sheet for entering a title: subclasses supply the texts, the save action and the
 * touch tracking, and this class inflates the layout and wires the input rules. Typed text passes
 * a 20-character length filter and then a character filter that rejects illegal characters or
 * emoji. A text watcher enables the button only while the field is non-empty. On every start the
 * sheet is forced fully expanded and the page is tracked, and an optional dismiss callback runs
 * after the dialog closes.
 */
package com.kakao.i.connect.main.dictation.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.databinding.DialogDictationBottomSheetBinding
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.connect.util.extension.onClick

abstract class DictationBaseBottomSheet : BottomSheetDialogFragment(), TiaraPage {

    /**
     * A blank event by default; subclasses override it to name their page.
     */
    override val tiaraPage by lazy { Tiara.Event() }

    /**
     * Assigned in onCreateView. Reading it before the view is created throws.
     */
    protected lateinit var binding: DialogDictationBottomSheetBinding
    protected abstract var onClick: (String) -> Unit
    protected abstract val sheetTitleText: String
    protected abstract val buttonTitleText: String
    protected abstract val hintText: String

    /**
     * A single slot: a later setOnDismissListener call replaces the earlier callback.
     */
    private var onDismissListener: (() -> Unit)? = null

    abstract fun tiaraTrackToEditText()

    private fun getWindowHeight(): Int {
        val windowManager =
            requireContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // Returns the default display height in pixels from getSize, or -1 when the window service
        // is not a WindowManager.
        return windowManager?.run {
            Point().also {
                defaultDisplay.getSize(it)
            }.y
        } ?: -1
    }

    override fun getTheme() = R.style.DictationBottomSheet

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Attaches to the container only when one is given.
        binding = DialogDictationBottomSheetBinding.inflate(inflater, container, container != null)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, so the callback sees the sheet already closing.
        onDismissListener?.invoke()
    }

    /**
     * trackPage runs on every start, including each return to the foreground.
     */
    override fun onStart() {
        super.onStart()
        trackPage()
        // The behavior belongs to the parent of binding.container and is set up again on every
        // start. The peek height is the window height, or -1.
        BottomSheetBehavior.from(binding.container.parent as View).apply {
            skipCollapsed = true
            peekHeight = getWindowHeight()
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tiaraTrackToEditText()
        // Filters run in array order, so the character check sees the text after it has been cut
        // to length.
        val lengthFilter = InputFilter.LengthFilter(MAX_TITLE_LENGTH)
        // Returning "" drops the whole insertion, not just the bad characters. For example,
        // pasting "ab" followed by an emoji inserts nothing.
        val illegalCharFilter =
            InputFilter { source: CharSequence?, _: Int, _: Int, _: Spanned?, _: Int, _: Int ->
                return@InputFilter if (CommonUtils.containsIllegalChar(source) || CommonUtils.containsEmoji(
                        source
                    )
                ) {
                    binding.titleInputLayout.error =
                        getString(R.string.dictation_filter_invalid_characters)
                    ""
                } else {
                    // Any accepted insertion clears the error, including a duplicate-title error
                    // set by a subclass.
                    binding.titleInputLayout.error = null
                    source ?: ""
                }
            }
        with(binding) {
            sheetTitle.text = sheetTitleText
            button.text = buttonTitleText
            with(titleEditText) {
                hint = hintText
                filters = arrayOf(lengthFilter, illegalCharFilter)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // The button state only updates on a text change, including text set from
                        // code. Until then, the layout's default state applies. An empty field
                        // disables the button and dims it to 20% opacity.
                        if (s.isNullOrEmpty()) {
                            button.run {
                                isEnabled = false
                                alpha = 0.20f
                            }
                        } else {
                            button.run {
                                isEnabled = true
                                alpha = 1f
                            }
                        }
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }
                })
            }
            cancel.onClick {
                trackClick {
                    action.name = "닫기"
                    click.copy = "닫기"
                    click.layer("close")
                }
                dismiss()
            }
            button.onClick {
                onClick.invoke(binding.titleEditText.text.toString())
            }
        }
    }

    fun setOnDismissListener(invoker: () -> Unit) {
        onDismissListener = invoker
    }

    companion object {
        /**
         * The length filter counts UTF-16 characters, so 20 is a character count, not a byte
         * count.
         */
        const val MAX_TITLE_LENGTH = 20
    }
}
