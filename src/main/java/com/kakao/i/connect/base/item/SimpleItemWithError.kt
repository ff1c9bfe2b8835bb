/*
 * Settings-list row that shows a title, a value line and a separate error-message line. The
 * string-resource constructor resolves the title through appContext and forwards the rest
 * unchanged. inject fills all three texts, shows the chevron image only when an action exists, and
 * builds the accessibility text from title and value.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.kakao.i.connect.ConnectApp.Companion.appContext
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleWithErrorBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * errorMessage is nullable and defaults to an empty string; inject writes it as-is with no
 * visibility change.
 */
class SimpleItemWithError(private val title: String,
                          private val value: CharSequence = "",
                          private val errorMessage: String? = "",
                          private val action: ((View) -> Unit)? = null) :
        SettingsAdapter.ViewInjector<ListItemSimpleWithErrorBinding> {

    constructor(@StringRes titleRes: Int,
                value: CharSequence = "",
                errorMessage: String? = "",
                action: ((View) -> Unit)? = null) : this(title = appContext.getString(titleRes), value = value, errorMessage = errorMessage, action = action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleWithErrorBinding = ListItemSimpleWithErrorBinding::inflate

    override fun inject(binding: ListItemSimpleWithErrorBinding) {
        binding.title.apply {
            text = title
        }
        // The message view receives value, not errorMessage.
        binding.message.apply {
            text = value
        }
        binding.image.isVisible = action != null

        binding.root.apply {
            setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
            // Clickable rows wrap "title value" in the cd_button wording; others use the plain
            // joined text.
            contentDescription = if (this@SimpleItemWithError.action != null) {
                binding.root.context.getString(R.string.cd_button, "$title $value")
            } else {
                "$title $value"
            }
        }
        // Always written last, so a null or empty message leaves an empty error line rather than
        // hiding the view.
        binding.errorMessage.text = errorMessage
    }

}
