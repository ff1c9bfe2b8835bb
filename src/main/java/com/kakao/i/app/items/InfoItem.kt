/*
 * Binds a service-provider row that shows its title and subtitle, plus a description that appears
 * only when it has text.
 */
package com.kakao.i.app.items

import androidx.core.view.isVisible
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.databinding.KakaoiSdkListItemInfoProviderBinding

class InfoItem(
    val info: RemoteConfigField.ServiceProvider
) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(KakaoiSdkListItemInfoProviderBinding.bind(viewHolder.itemView)) {
            titleView.text = info.title
            subtitleView.text = info.subtitle
            // A null, empty or whitespace-only description hides the view, and any other value
            // shows it. Both branches set visibility so that a recycled row never keeps the
            // previous item's state.
            info.description?.takeIf { it.isNotBlank() }?.let {
                descriptionView.isVisible = true
                descriptionView.text = it
            } ?: run {
                descriptionView.isVisible = false
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_info_provider
    }
}
