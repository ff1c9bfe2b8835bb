/*
 * Fills one notification-filter row of a SettingsAdapter list with the filter's name, an optional
 * info icon, a description, an icon image and a switch. `inflator` supplies the binding factory,
 * and `inject` fills and wires that binding. Switch clicks are debounced for 500 ms and handled on
 * the main thread. Each click is reported through `toggleAction` only when the checked state
 * differs from `lastSwitchSelected`, which starts at `item.selected` and is updated after each
 * report. Every checked change also rewrites the row's content description.
 */
package com.kakao.i.connect.base.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.NotiSubscriptionsResult
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.databinding.ListItemNotiFilterBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class NotiFilterItem(
  private val item: NotiSubscriptionsResult.Filter,
  private val enabled: () -> Boolean = { false },
  private val toggleAction: ((SwitchCompat, Boolean) -> Unit)? = null,
  private val infoClickAction: ((NotiSubscriptionsResult.Notice?) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemNotiFilterBinding> {

  // Builds the accessibility text: the checked or unchecked prefix string, followed by `cd_switch`
  // formatted with the label. Only the prefix differs between the two branches.
  private val stateDescriptionMessage: (Context, Boolean, String?) -> String =
    { context: Context, checked: Boolean, switchLabel: String? ->
      if (checked) {
        context.getString(R.string.cd_switch_checked) + context.getString(
          R.string.cd_switch,
          switchLabel
        )
      } else {
        context.getString(R.string.cd_switch_unchecked) + context.getString(
          R.string.cd_switch,
          switchLabel
        )
      }
    }

  // Holds the last state handed to `toggleAction`. It starts at `item.selected`, so a click that
  // ends back on the original state reports nothing.
  internal var lastSwitchSelected: Boolean? = item.selected

  // With this constructor the switch is enabled, while the primary constructor's default leaves it
  // disabled.
  constructor(
    item: NotiSubscriptionsResult.Filter,
    toggleAction: ((SwitchCompat, Boolean) -> Unit)? = null,
    infoClickAction: ((NotiSubscriptionsResult.Notice?) -> Unit)? = null
  ) : this(item, { true }, toggleAction, infoClickAction)

  override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemNotiFilterBinding {
    return ListItemNotiFilterBinding::inflate
  }

  override fun inject(binding: ListItemNotiFilterBinding) {
    with(binding) {
      title.apply {
        text = item.name
        context.run {
          // With a notice, the title gets an info icon on its end side, and a click passes the
          // notice to `infoClickAction`. Without one, both the drawables and the listener are
          // cleared, so nothing set by an earlier `inject` on the same binding remains.
          when (item.notice) {
            null -> {
              setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
              )
              setOnClickListener(null)
            }
            else -> {
              setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ico_set_info_02),
                null
              )
              setOnClickListener { infoClickAction?.invoke(item.notice) }
            }
          }
        }
      }
      if (item.description.isNullOrBlank()) {
        description.gone()
      } else {
        description.visible()
        description.text = item.description
      }

      // A blank URL becomes null, and Picasso then makes no request and just shows the
      // placeholder.
      Picasso.get()
        .load(item.iconUrl.get().takeUnless { it.isBlank() })
        .placeholder(R.drawable.image_placeholder)
        .into(image)

      // The `enabled` lambda is evaluated on each `inject`, not once at construction.
      switchWidget.isEnabled = enabled()
      switchWidget.isClickable = true

      // The checked state is set before subscribing, and `checkedChanges` emits the current value
      // on subscription, so the content description reflects `item.selected` right away.
      switchWidget.isChecked = item.selected
      switchWidget.checkedChanges()
        .subscribe {
          root.contentDescription = stateDescriptionMessage(switchWidget.context, it, item.name)
        }

      // Rapid clicks collapse into one event, emitted 500 ms after the last click. Debounce emits
      // off the main thread, hence `observeOn` before the views are read. For example, on then off
      // within 500 ms settles at the last reported state, so nothing is reported.
      switchWidget.clicks()
        .debounce(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // Report the toggle only when the settled state differs from the last reported one
          if (switchWidget.isChecked != lastSwitchSelected) {
            toggleAction?.invoke(switchWidget, switchWidget.isChecked)
            lastSwitchSelected = switchWidget.isChecked
          }
        }
    }
  }
}
