/*
 * Binds an image-and-text template model: the header image view supplies the title and subtitle
 * views, and the content area holds the primary text, secondary text and source. Every value is
 * read null-safely from model.renderBody.data, so a missing data block or content passes null to
 * present. After the texts are bound, the content area is hidden when isAllGone reports all three
 * of its text views gone.
 */
package com.kakao.i.sdk.agent.template

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateModel
import kotlin.math.roundToInt

internal class ImageTextViewHolder(parent: ViewGroup)
    : TemplateViewHolder(inflate(parent, R.layout.kakaoi_sdk_agent_template_layout_image_text)) {

    private val headerImage: HeaderImageView = itemView.findViewById(R.id.headerImage)
    private val contentArea: ViewGroup = itemView.findViewById(R.id.contentArea)

    private val title: TextView = headerImage.title
    private val subtitle: TextView = headerImage.subtitle

    private val primaryText: TextView = contentArea.findViewById(R.id.primaryText)
    private val secondaryText: TextView = contentArea.findViewById(R.id.secondaryText)
    private val source: TextView = contentArea.findViewById(R.id.source)

    override fun bind(model: TemplateModel) {
        val data = model.renderBody.data

        title.present(data?.title)
        subtitle.present(data?.subtitle)

        primaryText.present(data?.content?.primaryText)
        secondaryText.present(data?.content?.secondaryText)
        source.present(data?.source)

        // Insets apply to a sub-VT model, or when the background color is neither null nor blank;
        // a color of " " counts as blank.
        val insets = model.isSubVT() || !data?.background?.color.isNullOrBlank()
        headerImage.present(data?.multimedia, insets, true)
        contentArea.visibility = if (isAllGone(primaryText, secondaryText, source)) View.GONE else View.VISIBLE

        // With insets, the top padding becomes 20 converted by toPx and rounded, and the other
        // three paddings are kept.
        if (insets) {
            contentArea.setPadding(contentArea.paddingLeft, 20f.toPx(contentArea.context).roundToInt(), contentArea.paddingRight, contentArea.paddingBottom)
        }
    }
}
