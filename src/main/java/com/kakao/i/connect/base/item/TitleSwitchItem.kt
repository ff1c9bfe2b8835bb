/*
 * Binds a titled switch row. Each inject copies selected() and enabled() into the switch. A tap on
 * the row toggles an enabled switch, then calls action with the switch and its new checked state.
 * The title string is resolved once at construction and is also used in the row's content
 * description.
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

/**
 * Title with a switch. enabled and selected are read on every bind; a tap on the row toggles the
 * switch first, so action gets the new state.
 */
class TitleSwitchItem(
    @StringRes private val titleRes: Int,
    private val enabled: () -> Boolean,
    private val selected: () -> Boolean,
    private val action: (SwitchCompat, Boolean) -> Unit
) : SettingsAdapter.ViewInjector<ListItemSimpleSwitchBinding> {

    private val title = ConnectApp.appContext.getString(titleRes)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleSwitchBinding = ListItemSimpleSwitchBinding::inflate

    override fun inject(binding: ListItemSimpleSwitchBinding) {
        binding.title.text = title
        binding.switchWidget.isChecked = selected()
        binding.switchWidget.isEnabled = enabled()
        binding.root.setOnClickListener {
            // The enabled state is read at tap time, so while the switch is disabled a row tap
            // changes nothing and action is not called.
            if (binding.switchWidget.isEnabled) {
                binding.switchWidget.toggle()
                action(binding.switchWidget, binding.switchWidget.isChecked)
            }
        }
        val context = binding.root.context
        // Built from the checked state set at the top of inject: the checked or unchecked phrase,
        // followed by cd_switch formatted with the title. A toggle in the click listener does not
        // rebuild it; that happens at the next inject.
        binding.root.contentDescription =
            context.getString(if (binding.switchWidget.isChecked) R.string.cd_switch_checked else R.string.cd_switch_unchecked) +
                context.getString(R.string.cd_switch, title)
    }
}
