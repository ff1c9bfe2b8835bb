/*
 * Binds one account-link settings row. SettingsAdapter gets the layout from inflator() and then
 * passes the binding to inject(), which rewrites every view property on each call. The secondary
 * constructors build value from an on/off flag through AccountLinkItemKt.getOnOffString.
 * isAccountLinkRegistration decides the title colour, the message, the arrow and the click
 * handling.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.getString

/**
 * 계정 연동 Item
 * [title] 타이틀
 * [value] 우측 노출 값
 * [isAccountLinkRegistration] 연동여부를 나타내고, 비활성은 회색 타이틀 & 값 X & arrow X
 * [action] 클릭시 동작
 */
open class AccountLinkItem(
    private val title: String,
    private val value: String,
    private val isAccountLinkRegistration: Boolean = true,
    protected val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemSimpleBinding> {

    constructor(
        title: String,
        isOn: Boolean,
        action: ((View) -> Unit)? = null
    ) : this(title, AccountLinkItemKt.getOnOffString(isOn), true, action)

    /**
     * Like the constructor above, but the caller also chooses whether the row is linked.
     */
    constructor(
        title: String,
        isAccountLinkRegistration: Boolean,
        isOn: Boolean,
        action: ((View) -> Unit)? = null
    ) : this(title, AccountLinkItemKt.getOnOffString(isOn), isAccountLinkRegistration, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleBinding = ListItemSimpleBinding::inflate

    override fun inject(binding: ListItemSimpleBinding) {
        binding.title.text = title
        binding.title.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                if (isAccountLinkRegistration)
                    R.color.text_black
                else
                    R.color.textColorInactive
            )
        )
        // Unlinked rows show no message, whatever value holds.
        binding.message.text = if (isAccountLinkRegistration) value else ""
        // Only a value exactly equal to the service_on string gets the link colour; every other
        // value gets the secondary colour.
        binding.message.setTextColor(
            ContextCompat.getColor(binding.root.context, if (value == getString(R.string.service_on))
                R.color.textColorLink else R.color.textColorSecondary)
        )
        // The arrow shows only on a linked row that also has an action.
        binding.image.isVisible = action != null && isAccountLinkRegistration
        // The spoken label is the title plus the shown message, so an unlinked row reads as the
        // title followed by a blank.
        binding.root.contentDescription = binding.root.context.getString(R.string.cd_button, "$title ${binding.message.text}")
        if (isAccountLinkRegistration) {
            // Linked items get the click action; unlinked items get no listener. A null action sets a null listener.
            binding.root.setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
        } else {
            binding.root.setOnClickListener(null)
        }
    }
}
