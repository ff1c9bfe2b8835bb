/*
 * Vertical list item holder: isSubVT picks the sub or regular layout, and bindImage passes 2f to
 * present.
 */
package com.kakao.i.sdk.agent.template

import android.view.ViewGroup
import com.kakao.i.sdk.agent.R

internal class ListVerticalItemViewHolder(parent: ViewGroup, isSubVT: Boolean)
    : ListTemplateItemViewHolder(parent, if (isSubVT) {
        R.layout.kakaoi_sdk_agent_template_sub_list_item_vertical
    } else {
        R.layout.kakaoi_sdk_agent_template_list_item_vertical
    }, isSubVT) {

    override fun bindImage(url: String?) {
        image?.present(url, 2f)
    }
}
