/*
 * Fills a plain text notice row, taking the text either directly or from a string resource, and
 * applies the given gravity and background to the container. The class is open so it can be
 * subclassed.
 */
package com.kakao.i.connect.base.item

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.databinding.ListItemNoticeBinding
import com.kakao.i.connect.device.config.SettingsAdapter

open class Notice(
  private val text: String,
  private val gravity: Int = Gravity.TOP or Gravity.START,
  private val background: Int = 0
) : SettingsAdapter.ViewInjector<ListItemNoticeBinding> {
  /**
   * The resource is resolved once, at construction, through the application context.
   */
  constructor(textRes: Int, gravity: Int = Gravity.TOP or Gravity.START, background: Int = 0) :
    this(ConnectApp.appContext.getString(textRes), gravity, background)

  override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemNoticeBinding {
    return ListItemNoticeBinding::inflate
  }

  override fun inject(binding: ListItemNoticeBinding) {
    with(binding) {
      container.apply {
        this.gravity = this@Notice.gravity
        // With the default background of 0, `setBackgroundResource` removes any background.
        setBackgroundResource(this@Notice.background)
      }
      title.text = this@Notice.text
    }
  }
}
