/*
 * Shows a settings row whose check mark follows the checked lambda, and runs action when the whole
 * row is clicked. The lambda is called on every inject, so each fill shows the state at that
 * moment.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemCheckboxBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SimpleCheckBox(private val title: String,
                     private val checked: () -> Boolean = { false },
                     private val action: ((View) -> Unit)? = null): SettingsAdapter.ViewInjector<ListItemCheckboxBinding> {

    constructor(@StringRes titleRes: Int,
                checked: () -> Boolean = { false },
                action: ((View) -> Unit)? = null): this(ConnectApp.appContext.getString(titleRes), checked, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemCheckboxBinding =
        ListItemCheckboxBinding::inflate

    override fun inject(binding: ListItemCheckboxBinding) {
        with(binding) {
            // The accessibility text starts as cd_button formatted with the title, and when
            // checked it gets the cd_selected text as a prefix with no separator.
            var cdDescription = root.context.getString(R.string.cd_button, this@SimpleCheckBox.title)
            this.title.text = this@SimpleCheckBox.title
            if(checked()) {
                cdDescription = "${root.context.getString(R.string.cd_selected)}$cdDescription"
                this.check.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the space of the mark, so the row layout does
                // not shift when the state changes.
                this.check.visibility = View.INVISIBLE
            }
            this.root.contentDescription = cdDescription
            root.setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
        }
    }

}
