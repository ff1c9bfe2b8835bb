/*
 * Describes a row that shows a title and a count, reusing the simple list layout. inject writes
 * the count in the link color, hides the number when there is nothing to count, and shows the
 * trailing image and click listener only when an action exists. The class is open and action is
 * protected, so subclasses can read the callback.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleBinding
import com.kakao.i.connect.device.config.SettingsAdapter

open class SimpleItemDeviceAlarm(
    private val title: CharSequence,
    private val count: Int,
    protected val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemSimpleBinding> {

    override fun inject(binding: ListItemSimpleBinding) {
        binding.run {
            this.title.text = this@SimpleItemDeviceAlarm.title
            this.message.run {
                // For example, a count of 3 shows "3", while 0 or any negative count shows no
                // text.
                if (count > 0) {
                    text = count.toString()
                } else {
                    // 개수가 0개인 경우 숫자 지움
                    text = null
                }
                // The link color is applied in every case, even when the text is cleared.
                setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.textColorLink
                    )
                )
            }
            image.visibility = if (action != null) VISIBLE else GONE
            // A null listener clears any earlier one. Unlike SimpleItem, this row sets no
            // contentDescription.
            root.setOnClickListener(
                action?.let { onClick ->
                    View.OnClickListener { view -> onClick(view) }
                }
            )
        }
    }

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleBinding = ListItemSimpleBinding::inflate
}
