/*
 * Binds a single line of text plus a button into a ListItemEllipsisTextButtonBinding, with an
 * optional button label and click handler.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemEllipsisTextButtonBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class EllipsisTextWithButton(
    private val title: String,
    private val btnTitle: String? = null,
    private val btnAction: ((View) -> Unit)? = null,
) : SettingsAdapter.ViewInjector<ListItemEllipsisTextButtonBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemEllipsisTextButtonBinding = ListItemEllipsisTextButtonBinding::inflate

    override fun inject(binding: ListItemEllipsisTextButtonBinding) {
        binding.apply {
            // The qualified this is needed because inside apply the bare title refers to the
            // binding's view, not this property.
            this.title.text = this@EllipsisTextWithButton.title
            button.let {
                it.text = btnTitle
                // A null btnAction sets a null listener. Otherwise the wrapper forwards the
                // clicked view to the action.
                it.setOnClickListener(btnAction?.let { action ->
                    View.OnClickListener { action(it) }
                })
            }
        }
    }
}
