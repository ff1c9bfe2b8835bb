/*
 * Binds a keyword-text template model. It reads the title, the content's primary and secondary
 * text, and the source null-safely from model.renderBody.data and passes each to present on its
 * own view. It has no header image, no insets and no visibility logic for a content area.
 */
package com.kakao.i.sdk.agent.template

import android.view.ViewGroup
import android.widget.TextView
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateModel

internal class KeywordTextViewHolder(parent: ViewGroup)
    : TemplateViewHolder(inflate(parent, R.layout.kakaoi_sdk_agent_template_layout_keyword_text)) {

    private val title: TextView = itemView.findViewById(R.id.title)

    private val primaryText: TextView = itemView.findViewById(R.id.primaryText)
    private val secondaryText: TextView = itemView.findViewById(R.id.secondaryText)
    private val source: TextView = itemView.findViewById(R.id.source)

    override fun bind(model: TemplateModel) {
        val data = model.renderBody.data

        title.present(data?.title)

        primaryText.present(data?.content?.primaryText)
        secondaryText.present(data?.content?.secondaryText)
        source.present(data?.source)
    }
}
