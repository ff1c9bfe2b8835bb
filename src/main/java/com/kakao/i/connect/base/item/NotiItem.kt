/*
 * Fills one received-notification row with its message, icon, a relative publish time, a device
 * summary and a long-press remove menu. `published` is parsed with a zone-offset pattern and
 * bucketed into seconds, minutes, hours or days ago. After seven days the row falls back to an
 * absolute date in `noti_my_format_date`. Choosing remove in the popup passes this notification to
 * `deleteAction`.
 */
package com.kakao.i.connect.base.item

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.NotiItemsResult
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.databinding.ListItemNotiBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.getString
import com.squareup.picasso.Picasso
import java.text.ParseException
import java.util.concurrent.TimeUnit
import org.apache.commons.lang3.time.FastDateFormat

class NotiItem(
  private val item: NotiItemsResult.Noti,
  private val deleteAction: ((NotiItemsResult.Noti) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemNotiBinding> {
  private val PUBLISH_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss Z")
  private val DATE_FORMAT =
    FastDateFormat.getInstance(getString(R.string.noti_my_format_date))

  override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemNotiBinding {
    return ListItemNotiBinding::inflate
  }

  /**
   * The listener returns true only for `menu_remove`, marking that click as consumed. Any other
   * item returns false.
   */
  private fun showRemoveMenu(view: View, action: ((NotiItemsResult.Noti) -> Unit)?) {
    PopupMenu(view.context, view, Gravity.END).apply {
      menuInflater.inflate(R.menu.menu_remove, menu)
      setOnMenuItemClickListener { menuItem ->
        when (menuItem.itemId) {
          R.id.menu_remove -> {
            action?.invoke(item)
            true
          }
          else -> {
            false
          }
        }
      }
    }.show()
  }

  override fun inject(binding: ListItemNotiBinding) {
    with(binding) {
      title.text = item.message
      Picasso.get()
        .load(item.iconUrl.get().takeUnless { it.isBlank() })
        .placeholder(R.drawable.image_placeholder)
        .into(image)
      try {
        val publishedTime = PUBLISH_DATETIME_FORMAT.parse(item.published).time
        // Example: a notification published 90 minutes ago gives a `diff` of 5,400,000 ms. That
        // fails the one-hour test, passes the one-day test, and shows 1 via `toHours`. A future
        // publish time gives a negative `diff`, which lands in the seconds branch.
        val diff = System.currentTimeMillis() - publishedTime
        date.text = when {
          diff < TimeUnit.MINUTES.toMillis(1) -> String.format(
            getString(R.string.noti_my_format_second_ago),
            TimeUnit.MILLISECONDS.toSeconds(diff)
          )
          diff < TimeUnit.HOURS.toMillis(1) -> String.format(
            getString(R.string.noti_my_format_minute_ago),
            TimeUnit.MILLISECONDS.toMinutes(diff)
          )
          diff < TimeUnit.DAYS.toMillis(1) -> String.format(
            getString(R.string.noti_my_format_hour_ago),
            TimeUnit.MILLISECONDS.toHours(diff)
          )
          // `toDays` truncates, so 6.9 days shows as 6. Exactly seven days or more uses the
          // absolute date.
          diff < TimeUnit.DAYS.toMillis(7) -> String.format(
            getString(R.string.noti_my_format_day_ago),
            TimeUnit.MILLISECONDS.toDays(diff)
          )
          else -> DATE_FORMAT.format(publishedTime)
        }
      } catch (e: ParseException) {
        // an unparsable timestamp clears the date text
        date.text = ""
      }

      // Null `deviceNames` sets null text, and an empty list sets empty text. One name shows as
      // is. More names show the first plus the count of the others, so three names give `names[0]`
      // and 2.
      devices.text = item.deviceNames?.let { names ->
        when (names.size) {
          0 -> {
            ""
          }
          1 -> {
            names[0]
          }
          else -> {
            String.format(getString(R.string.noti_my_device_count), names[0], names.size - 1)
          }
        }
      }

      // Returning true consumes the long click.
      root.setOnLongClickListener {
        showRemoveMenu(it, deleteAction)
        true
      }
    }
  }
}
