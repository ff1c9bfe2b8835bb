/*
 * Builds a list row holding a single chip. `inject` applies the top and bottom padding given in
 * dp, writes the text onto the chip and attaches the optional click action.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.kakao.i.connect.databinding.ListItemSaythisButtonBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px

class SayThisButtonItem(
    private val text: String,
    private val topPaddingInDp: Int,
    private val bottomPaddingInDp: Int,
    private val action: ((View) -> Unit)? = null,
) : SettingsAdapter.ViewInjector<ListItemSaythisButtonBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSaythisButtonBinding = ListItemSaythisButtonBinding::inflate
    override fun inject(binding: ListItemSaythisButtonBinding) {
        // Only the vertical padding changes. The current left and right padding are read back, so
        // the layout's horizontal values are kept. Both dp values pass through `dp2px` with the
        // root view's context.
        binding.root.setPadding(
            binding.root.paddingLeft,
            topPaddingInDp.dp2px(binding.root.context),
            binding.root.paddingRight,
            bottomPaddingInDp.dp2px(binding.root.context)
        )
        binding.chip.text = text
        // A null action passes a null listener, which clears any listener left on a reused view
        // from an earlier bind. Otherwise the clicked view is forwarded to the action.
        binding.chip.setOnClickListener(action?.let { f -> View.OnClickListener { f(it) } })
    }
}
