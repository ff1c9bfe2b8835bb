/*
 * Fills a full-text template with title, subtitle, paragraph and source text plus a header image.
 */
package com.kakao.i.sdk.agent.template

import android.view.ViewGroup
import android.widget.TextView
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateModel

internal class FullTextViewHolder(parent: ViewGroup) : TemplateViewHolder(inflate(parent, R.layout.kakaoi_sdk_agent_template_layout_full_text)) {

    private val headerImage: HeaderImageView = itemView.findViewById(R.id.headerImage)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val paragraph: TextView = itemView.findViewById(R.id.paragraph)
    private val source: TextView = itemView.findViewById(R.id.source)

    override fun bind(model: TemplateModel) {
        val data = model.renderBody.data
        title.present(data?.title)
        subtitle.present(data?.subtitle)
        paragraph.present(data?.content?.paragraph)
        source.present(data?.source)
        // The header is told a background color exists when the model is a sub-VT or the body has
        // a non-blank background color; HeaderImageView then skips its blurred backdrop and
        // dominant-color tint and tightens its bottom margins.
        headerImage.present(data?.multimedia, model.isSubVT() || !data?.background?.color.isNullOrBlank())
    }

}
