/*
 * Settings list row with a description and a button, both taken from string resources, plus an
 * optional click action for the button.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemDescriptionWithButtonBinding

class DescriptionWithButton(
    private val descriptionRes: Int,
    private val buttonTextRes: Int,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemDescriptionWithButtonBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDescriptionWithButtonBinding =
        ListItemDescriptionWithButtonBinding::inflate

    override fun inject(binding: ListItemDescriptionWithButtonBinding) {
        binding.description.setText(descriptionRes)
        binding.button.let {
            it.setText(buttonTextRes)
            // The accessibility label formats the button's just-set text into the cd_button
            // string.
            it.contentDescription = it.context.getString(R.string.cd_button, it.text)
            // A null action installs a null listener, which clears any listener left on a reused
            // binding.
            it.setOnClickListener(action?.let { a -> View.OnClickListener { v -> a(v) } })
        }
    }
}
