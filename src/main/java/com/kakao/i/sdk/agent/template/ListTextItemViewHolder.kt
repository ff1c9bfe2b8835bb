/*
 * Text-only list item holder with a fixed layout, never sub-VT, and base image binding.
 */
package com.kakao.i.sdk.agent.template

import android.view.ViewGroup
import com.kakao.i.sdk.agent.R

internal class ListTextItemViewHolder(parent: ViewGroup)
    : ListTemplateItemViewHolder(parent, R.layout.kakaoi_sdk_agent_template_list_item_text, false)
