package com.kakao.i.sdk.agent.template

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.Keep
import androidx.appcompat.view.ContextThemeWrapper

import com.kakao.i.council.TemplateManager
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateModel

@Keep
class TemplateRenderer : TemplateManager.Renderer {

    @SuppressLint("InflateParams")
    private fun createContentView(parent: ViewGroup, model: TemplateModel): View {
        val color = model.renderBody.data?.background?.color
        // Any non-blank color selects the dark theme; the string is only checked when parseColor
        // runs below.
        val isDark = !color.isNullOrBlank()
        // A sub template uses its own style even when a background color is set, though the color
        // is still applied further down.
        val theme = when {
            model.isSubVT() -> R.style.kakaoi_sdk_agent_SubViewTemplate
            isDark -> R.style.kakaoi_sdk_agent_ViewTemplate_Dark
            else -> R.style.kakaoi_sdk_agent_ViewTemplate
        }
        // Inflating through this wrapper resolves the layout's theme attributes against the chosen
        // style.
        val contextThemeWrapper = ContextThemeWrapper(parent.context, theme)
        val containerView =
            LayoutInflater.from(contextThemeWrapper).inflate(
                if (model.isSubVT()) {
                    R.layout.kakaoi_sdk_agent_template_sub_layout_container
                } else {
                    R.layout.kakaoi_sdk_agent_template_layout_container
                },
                parent,
                false,
            ).apply {
                val container = findViewById<LinearLayout>(R.id.viewTemplateContainer)
                // An unknown type throws IllegalStateException, so no view is returned for it.
                val contentViewHolder = when (model.renderBody.type) {
                    "Vendor.HeyKakao.Talk.ModificationGuide" ->
                        ModificationGuideViewHolder(container)
                    "CAROUSEL", "LIST" ->
                        ListViewHolder(container)
                    "IMAGE" ->
                        FullImageViewHolder(container)
                    "IMAGE_TEXT" ->
                        ImageTextViewHolder(container)
                    "FULL_TEXT" ->
                        FullTextViewHolder(container)
                    "KEYWORD_TEXT" ->
                        KeywordTextViewHolder(container)
                    else -> error("Unknown type for content view: ${model.renderBody.type}")
                }.apply {
                    bind(model)
                }
                val subButtonViewHolder =
                    if (model.isSubVT()) {
                        SubButtonViewHolder(container)
                    } else {
                        ButtonViewHolder(container)
                    }.apply {
                        bind(model)
                    }
                if (isDark) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    container.setBackgroundColor(Color.parseColor(color))
                }
                // The LinearLayout stacks children in add order, so the content sits above the
                // buttons.
                container.addView(contentViewHolder.itemView)
                container.addView(subButtonViewHolder.itemView)
            }
        return containerView
    }

    override fun inflateView(parent: ViewGroup, model: TemplateModel): View {
        return createContentView(parent, model)
    }
}
