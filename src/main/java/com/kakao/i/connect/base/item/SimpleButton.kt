/*
 * Shows a settings row with a title and a button labelled with the optional value, and runs action
 * when that button is clicked, not the row.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.databinding.ListItemSimpleButtonBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SimpleButton(private val title: String,
                   private val value: String? = null,
                   private val action: ((View) -> Unit)? = null): SettingsAdapter.ViewInjector<ListItemSimpleButtonBinding> {

    /**
     * The resource is read once here through the application context, so the title is fixed when
     * the item is built.
     */
    constructor(@StringRes titleRes: Int,
                value: String? = null,
                action: ((View) -> Unit)? = null): this(ConnectApp.appContext.getString(titleRes), value, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleButtonBinding =
        ListItemSimpleButtonBinding::inflate

    override fun inject(binding: ListItemSimpleButtonBinding) {
        with(binding) {
            this.title.text = this@SimpleButton.title
            this.button.text = value
            // A null action clears the button's listener.
            button.setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
        }
    }

}
