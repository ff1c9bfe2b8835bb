/*
 * Describes one checkbox row for a settings list. inflator supplies the generated binding's
 * inflate function, and inject writes the title, checked state, click callback and vertical
 * padding into that binding.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemCheckbox2Binding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px
import kotlin.math.roundToInt

class SimpleCheckBox2(
    private val title: String,
    private val checked: () -> Boolean = { false },
    private val action: ((Boolean) -> Unit)? = null,
    private val topBottomPadding: Float? = 11.5F
) : SettingsAdapter.ViewInjector<ListItemCheckbox2Binding> {

    // checked is a function and is called on every inject, so a row that is bound again shows the
    // state at that moment rather than the state when the item was built.
    override fun inject(binding: ListItemCheckbox2Binding) {
        binding.checkbox.apply {
            text = title
            isChecked = checked()
            setOnClickListener {
                // CheckBox toggles itself before its click listener runs, so action receives the
                // new state.
                action?.invoke(isChecked)
            }
            // A null padding becomes 0. The default 11.5 goes through dp2px and is rounded to
            // whole pixels, and only top and bottom change while left and right padding are kept.
            val paddingVertical = (topBottomPadding ?: 0F).dp2px(context).roundToInt()
            setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical)
        }
    }

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemCheckbox2Binding = ListItemCheckbox2Binding::inflate

}
