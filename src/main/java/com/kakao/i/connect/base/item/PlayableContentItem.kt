/*
 * Binds one PlayableContent into a row. It loads the image through Picasso with a gradient dim
 * transform, shows the name and duration, and hands the whole content to the callback when the row
 * is tapped.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemPlayableContentBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.squareup.picasso.Picasso

class PlayableContentItem(
    private val fairytale: PlayableContent,
    private val action: (PlayableContent) -> Unit
) : SettingsAdapter.ViewInjector<ListItemPlayableContentBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemPlayableContentBinding = ListItemPlayableContentBinding::inflate

    override fun inject(binding: ListItemPlayableContentBinding) = with(binding) {
        // The transformation is built from the image view's own context.
        Picasso.get().load(fairytale.imageUrl).transform(GradientDimTransformation(imageView.context))
            .into(imageView)
        title.setText(fairytale.name)
        duration.setText(fairytale.duration)
        // The callback receives the content object, not the clicked View.
        root.setOnClickListener {
            action(fairytale)
        }
    }
}
