/*
 * Binds a header row: it sets the title and loads the image into the image view with Picasso,
 * using a placeholder drawable.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemImageHeaderBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.squareup.picasso.Picasso

class ImageHeaderItem(
    private val title: String,
    private val url: String?,
) : SettingsAdapter.ViewInjector<ListItemImageHeaderBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemImageHeaderBinding {
        return ListItemImageHeaderBinding::inflate
    }

    override fun inject(binding: ListItemImageHeaderBinding) {
        binding.title.text = title
        binding.image.let { view ->
            url?.let {
                // The placeholder shows while the URL loads.
                Picasso
                    .get()
                    .load(it)
                    .placeholder(R.drawable.image_placeholder)
                    .into(view)
            } ?: Picasso
                .get()
                .load(R.drawable.image_placeholder)
                .into(view)
        }
    }
}
