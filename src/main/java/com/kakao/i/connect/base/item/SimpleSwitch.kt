/*
 * Shows a titled row with a switch whose checked and enabled states come from lambdas read on
 * every bind, so rebinding reflects the current state. Tapping anywhere on the row toggles the
 * switch when it is enabled, reports the new state to the action and rebuilds the spoken
 * description from the checked state plus the title.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleSwitchBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SimpleSwitch(
    private val title: String,
    private val enabled: () -> Boolean = { false },
    private val selected: () -> Boolean = { false },
    private val action: ((SwitchCompat, Boolean) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemSimpleSwitchBinding> {
    constructor(
        @StringRes titleRes: Int,
        enabled: () -> Boolean = { false },
        selected: () -> Boolean = { false },
        action: ((SwitchCompat, Boolean) -> Unit)? = null
    ) : this(ConnectApp.appContext.getString(titleRes), enabled, selected, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleSwitchBinding =
        ListItemSimpleSwitchBinding::inflate

    override fun inject(binding: ListItemSimpleSwitchBinding) {
        binding.title.text = title
        with(binding.switchWidget) {
            isChecked = selected()
            isEnabled = enabled()
        }
        binding.root.setOnClickListener {
            // A disabled switch makes the tap a no-op, with no toggle, no callback and no
            // description change.
            if (binding.switchWidget.isEnabled) {
                binding.switchWidget.toggle()
                // The action sees the state after toggling, for example true when the switch went
                // from off to on.
                action?.invoke(binding.switchWidget, binding.switchWidget.isChecked)
                binding.root.contentDescription = binding.root.context.getString(
                    if (binding.switchWidget.isChecked) R.string.cd_switch_checked else R.string.cd_switch_unchecked
                ) + binding.root.context.getString(R.string.cd_switch, title)
            }
        }
        val context = binding.root.context
        // The description is built from the checked state at bind time and refreshed on each tap.
        binding.root.contentDescription = when {
            binding.switchWidget.isChecked -> context.getString(R.string.cd_switch_checked) + context.getString(R.string.cd_switch, title)
            else -> context.getString(R.string.cd_switch_unchecked) + context.getString(R.string.cd_switch, title)
        }
    }
}
