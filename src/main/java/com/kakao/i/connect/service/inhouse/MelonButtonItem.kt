/*
 * Binds one button row from resource ids: text, text colour and background come from the
 * constructor, with defaults for colour and background, and the click action is optional. inject
 * styles the title view, then paints the root white and sets its bottom padding.
 */
package com.kakao.i.connect.service.inhouse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemButtonBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.getString

internal class MelonButtonItem(
    private val textRes: Int,
    private val textColorRes: Int = R.color.textColorPrimary,
    private val backgroundRes: Int = R.drawable.white_button_background,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemButtonBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemButtonBinding =
        ListItemButtonBinding::inflate

    override fun inject(binding: ListItemButtonBinding) {
        with(binding.title) {
            setTextColor(ContextCompat.getColor(context, textColorRes))
            setBackgroundResource(backgroundRes)
            text = getString(textRes)
            // A null action yields a null listener, which clears any listener a reused view kept
            // from an earlier bind.
            setOnClickListener(action?.let { View.OnClickListener { view -> action.invoke(view) } })
        }
        with(binding.root) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // Only the bottom padding changes; left, top and right are read back so they keep
            // their inflated values.
            setPadding(paddingLeft, paddingTop, paddingRight, 20.dp2px(context))
        }
    }
}
