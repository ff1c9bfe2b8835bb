/*
 * Binds one TV set-top vendor into a settings list row: inflator supplies the binding factory and
 * inject fills the title, connection text and colour, icon and count. Connection state drives each
 * branch. When connected, the text is link-coloured, a count appears for vendors with several
 * entries, and taps go to connectedAction. Otherwise the text is secondary-coloured, the count is
 * hidden, and taps go to disconnectedAction. Both actions are optional, so a tap with no matching
 * action only records the click.
 */
package com.kakao.i.connect.service.inhouse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.databinding.ListItemSetTopBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.squareup.picasso.Picasso

internal class SetTopItem(
    private val tvSetTopVendor: TvSetTopVendor,
    private val connectedAction: ((View) -> Unit)? = null,
    private val disconnectedAction: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemSetTopBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSetTopBinding =
        ListItemSetTopBinding::inflate

    override fun inject(binding: ListItemSetTopBinding) {
        binding.run {
            title.text = tvSetTopVendor.displayName
            connection.run {
                text = getString(
                    when (tvSetTopVendor.hasConnection) {
                        true -> R.string.set_top_connected
                        else -> R.string.set_top_disconnected
                    }
                )
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        when (tvSetTopVendor.hasConnection) {
                            true -> R.color.textColorLink
                            else -> R.color.textColorSecondary
                        }
                    )
                )
            }
            // The placeholder is shown until Picasso finishes loading the icon into the image
            // view.
            Picasso.get()
                .load(tvSetTopVendor.icon)
                .placeholder(R.drawable.image_placeholder)
                .into(image)
            count.run {
                when {
                    // Both conditions are needed, so a connected vendor that is not multiple hides
                    // the count.
                    tvSetTopVendor.isMultiple && tvSetTopVendor.hasConnection -> {
                        visible()
                        text = "${tvSetTopVendor.count}"
                    }
                    else -> gone()
                }
            }
            root.setOnClickListener { view ->
                (view.context as? TiaraPage)?.trackClick {
                    action.name = "TV 목록 클릭"
                    click.copy = tvSetTopVendor.displayName ?: "TV 셋톱박스"
                    click.layer("settoplist", "tv")
                }
                when {
                    tvSetTopVendor.hasConnection -> connectedAction?.invoke(view)
                    else -> disconnectedAction?.invoke(view)
                }
            }
        }
    }
}
