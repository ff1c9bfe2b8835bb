/*
 * Binds one terms-agreement row: a checkbox labelled with the term's title plus a required or
 * optional suffix, with its checked state restored from the view model, and an arrow button that
 * opens the term's detail screen. The arrow is shown only when the term's format is not "none".
 * The checkbox listener is detached while the stored state is restored, then the caller's listener
 * is attached again.
 */
package com.kakao.i.app.items

import android.widget.CompoundButton
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.app.SdkEULADetailActivity
import com.kakao.i.app.SdkSignInActivity
import com.kakao.i.databinding.KakaoiSdkListItemCheckboxLeftBinding

class CheckItemEULA(
    private val termModel: SdkSignInActivity.TermViewModel,
    private val onCheckedChangeListener: (CompoundButton, Boolean) -> Unit
) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(KakaoiSdkListItemCheckboxLeftBinding.bind(viewHolder.itemView)) {
            val context = root.context
            // The label is the title, a space, then the localized required or optional string,
            // chosen by term.required.
            checkView.text = String.format(
                "%s %s",
                termModel.term.title,
                context.getString(
                    if (termModel.term.required) R.string.kakaoi_sdk_clause_required else R.string.kakaoi_sdk_clause_optional
                )
            )
            // Clearing the listener first keeps the isChecked assignment below from firing a
            // listener left on this recycled view by an earlier bind.
            checkView.setOnCheckedChangeListener(null)
            checkView.isChecked = termModel.isChecked
            checkView.setOnCheckedChangeListener(onCheckedChangeListener)
            // "none" makes the arrow invisible but keeps its space in the layout. Any other format
            // shows the arrow, and tapping it opens the detail screen for the term's id.
            when (termModel.term.format) {
                "none" -> {
                    arrowButton.isInvisible = true
                }
                else -> {
                    arrowButton.isVisible = true
                    arrowButton.setOnClickListener {
                        context.startActivity(SdkEULADetailActivity.newIntent(context, termModel.term.id))
                    }
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_checkbox_left
    }
}
