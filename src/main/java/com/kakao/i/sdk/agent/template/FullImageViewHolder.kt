/*
 * Fills a full-image template with title, subtitle and source text plus the media image, which is
 * bound with isDefaultImage set.
 */
package com.kakao.i.sdk.agent.template

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateModel

internal class FullImageViewHolder(parent: ViewGroup) : TemplateViewHolder(inflate(parent, R.layout.kakaoi_sdk_agent_template_layout_full_image)) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val source: TextView = itemView.findViewById(R.id.source)
    private val image: ImageView = itemView.findViewById(R.id.image)

    override fun bind(model: TemplateModel) {
        val data = model.renderBody.data
        title.present(data?.title)
        subtitle.present(data?.subtitle)
        source.present(data?.source)
        image.present(data?.multimedia, isDefaultImage = true)

        // For sub-VT models only the start and end padding change, to 28 converted with the view's
        // context; top and bottom padding keep their layout values.
        if(model.isSubVT()) {
            val customPadding = 28f.toPxInt(itemView.context)
            image.setPaddingRelative(customPadding, image.paddingTop, customPadding, image.paddingBottom)
        }
    }

}
