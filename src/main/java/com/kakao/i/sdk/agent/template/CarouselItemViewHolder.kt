/*
 * Binds a carousel list item through the list-item base class and rounds its corners; once the
 * item's image bitmap loads, Palette finds its dominant color asynchronously and a blend of it
 * tints the text container behind the caption.
 */
package com.kakao.i.sdk.agent.template

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateActionProvider
import androidx.palette.graphics.Palette

internal class CarouselItemViewHolder(parent: ViewGroup, compact: Boolean) : ListTemplateItemViewHolder(parent,
        R.layout.kakaoi_sdk_agent_template_list_item_carousel, compact) {

    private val textContainer = itemView.findViewById<ViewGroup>(R.id.textContainer)

    private fun setContainerBackgroundColor(bitmap: Bitmap) {
        Palette.from(bitmap).generate {
            it?.let {
                val backgroundColor = it.getDominantColor(Color.BLACK)
                // Black is the fallback when Palette finds no dominant swatch; the half-weight
                // blend toward a translucent black pulls a white dominant color down to roughly
                // 0x9F7F7F7F, keeping the text area darker than the image.
                val newBackgroundColor = ColorUtils.blendARGB(backgroundColor, containerBlendColor, 0.5f)
                textContainer?.setBackgroundColor(newBackgroundColor)
            }
        }
    }

    override fun bind(item: RenderBody.TemplateItem, actionProvider: TemplateActionProvider) {
        super.bind(item, actionProvider)

        itemView.applyRoundness(2f)
    }

    override fun bindImage(src: String?) {
        // The callback may receive null, for example when no image loads, and then the container
        // keeps its current background.
        image?.present(src) {
            it?.run(this::setContainerBackgroundColor)
        }
    }

    companion object {

        private val containerBlendColor = Color.parseColor("#40000000")

    }

}
