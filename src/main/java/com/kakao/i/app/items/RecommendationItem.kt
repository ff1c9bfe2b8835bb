/*
 * Binds one recommendation category: its name, every recommendation's display message in curly
 * quotes on its own line, and a description that appears only when it has text.
 */
package com.kakao.i.app.items

import androidx.core.view.isVisible
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.Category
import com.kakao.i.databinding.KakaoiSdkListItemRecommendationBinding

class RecommendationItem(private val category: Category) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(KakaoiSdkListItemRecommendationBinding.bind(viewHolder.itemView)) {
            titleView.text = category.name
            // Messages A and B become “A”, a newline, then “B”. A null list sets the text to null,
            // and an empty list gives an empty string.
            contentsView.text = category.recommendations?.joinToString(separator = "\n") { r ->
                "\u201c${r.displayMessage}\u201d"
            }
            // A null or blank description hides the view, and any other value shows it. Both
            // branches set visibility for recycled views.
            category.description?.takeIf { it.isNotBlank() }?.let {
                descriptionView.isVisible = true
                descriptionView.text = it
            } ?: run {
                descriptionView.isVisible = false
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_recommendation
    }
}
