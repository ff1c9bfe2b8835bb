/*
 * Binds one RenderBody.TemplateItem of a list template into a RecyclerView row. bind builds the
 * primary line from head and primary text, fills the other text views and wires the click action.
 * It then tints the head on sub-VT rows and calls bindImage, which subclasses override.
 * applyColorToHead depends on the ". " separator that bind inserts.
 */
package com.kakao.i.sdk.agent.template

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateActionProvider

internal open class ListTemplateItemViewHolder(parent: ViewGroup,
                                               @LayoutRes layoutRes: Int,
                                               internal val isSubVT: Boolean)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {

    /**
     * Each view is nullable because findViewById returns null when the inflated layout lacks that
     * id, so one holder serves several layouts.
     */
    internal val image: ImageView? = itemView.findViewById(R.id.image)
    internal val primaryText: TextView? = itemView.findViewById(R.id.primaryText)
    internal val secondaryText: TextView? = itemView.findViewById(R.id.secondaryText)
    internal val tertiaryText: TextView? = itemView.findViewById(R.id.tertiaryText)
    internal val tail: TextView? = itemView.findViewById(R.id.tail)

    open fun bind(item: RenderBody.TemplateItem, actionProvider: TemplateActionProvider) {
        var head : RenderBody.TemplateText? = item.head

        // With a primary text, head is rebuilt from it and the old head is prefixed with ". " in
        // both forms, so "1" and "Song" give "1. Song".
        if(item.primaryText != null) {
            head = RenderBody.TemplateText(item.primaryText!!)
            item.head?.plainText?.let {
                if (it.isNotEmpty()) {
                    head.plainText = "${it}. " + head.plainText
                }
            }
            item.head?.styledText?.let {
                if (it.isNotEmpty()) {
                    head.styledText = "${it}. " + head.styledText
                }
            }
        }

        primaryText?.present(head)
        secondaryText?.present(item.secondaryText)
        tertiaryText?.present(item.tertiaryText)
        tail?.present(item.tail)
        itemView.setOnClickAction(item.action, actionProvider)
        // The content description is set only if setOnClickAction left a listener, and it joins
        // head and secondary plain text, with "" for nulls.
        if (itemView.hasOnClickListeners()) {
            itemView.contentDescription =
                itemView.context.getString(
                    R.string.kakaoi_sdk_agent_cd_button,
                    (head?.plainText ?: "") + " " + (item.secondaryText?.plainText ?: ""))
        }
        // Tinting runs after present and colors up to the first ". " of the shown text; text
        // without one is unchanged.
        if (isSubVT && (!item.head?.plainText.isNullOrEmpty() || !item.head?.styledText.isNullOrEmpty())) {
            primaryText?.text = primaryText?.text?.applyColorToHead(ContextCompat.getColor(itemView.context, R.color.kakaoi_sdk_agent_text_yellow))
        }
        // The URL is resolved with the view's densityDpi, and bindImage is the overridable step.
        bindImage(item.resolveImageUrl(itemView.densityDpi))
    }

    open fun bindImage(url: String?) {
        image?.present(url)
    }
}

/**
 * Colors the head that bind puts before the primary text, up to and including its ". ", e.g. "1. "
 * of "1. Song". Text without a head is returned unchanged.
 */
internal fun CharSequence.applyColorToHead(@ColorInt color: Int): CharSequence {
    val end = indexOf(". ")
    if (end < 0) return this
    return SpannableString(this).apply {
        setSpan(ForegroundColorSpan(color), 0, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
