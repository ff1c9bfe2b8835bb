/*
 * Renders a notice row whose text is the title followed by a tappable action phrase. It follows
 * the settings adapter's view-injector contract: inflator supplies the binding factory and inject
 * fills the inflated row.
 */
package com.kakao.i.connect.base.item

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemNoticeBinding
import com.kakao.i.connect.device.config.SettingsAdapter

open class NoticeWithLink(
    private val title: String,
    private val actionText: String,
    private val action: (View) -> Unit
) : SettingsAdapter.ViewInjector<ListItemNoticeBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemNoticeBinding = ListItemNoticeBinding::inflate

    override fun inject(binding: ListItemNoticeBinding) = with(binding) {
        // The text is title, one space, then actionText; e.g. title "Hi" and action "Go" give "Hi
        // Go", and the span runs from index 3 to 5, which covers exactly "Go".
        title.setText(SpannableString("${this@NoticeWithLink.title} $actionText").apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    action(v)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The link color comes from app-wide resources rather than the row's context,
                    // and underlining is switched off, so color alone marks the link.
                    ds.color = ResourcesCompat.getColor(KakaoI.getResources(), R.color.textColorLink, null)
                    ds.isUnderlineText = false
                }
            }, this@NoticeWithLink.title.length + 1,
                this@NoticeWithLink.title.length + actionText.length + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }, TextView.BufferType.SPANNABLE)
        // Without a LinkMovementMethod the ClickableSpan would receive no taps, so action would
        // never run.
        title.movementMethod = LinkMovementMethod.getInstance()
    }
}
