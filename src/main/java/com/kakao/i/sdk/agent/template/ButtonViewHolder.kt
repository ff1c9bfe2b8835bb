/*
 * Binds up to three buttons from the template body's data onto a fixed row of three text views,
 * each with the model's action provider, then hides the whole row when no button ended up visible,
 * so an empty button set takes no space.
 */
package com.kakao.i.sdk.agent.template

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateModel

class ButtonViewHolder(parent: ViewGroup) : TemplateViewHolder(inflate(parent, R.layout.kakaoi_sdk_agent_template_button_container)) {

    private val buttons = listOf(R.id.button1, R.id.button2, R.id.button3).map { itemView.findViewById<TextView>(it) }

    override fun bind(model: TemplateModel) {
        val data = model.renderBody.data
        buttons[0].present(data?.button1, model.actionProvider)
        buttons[1].present(data?.button2, model.actionProvider)
        buttons[2].present(data?.button3, model.actionProvider)
        itemView.visibility = if (buttons.any { it.visibility == View.VISIBLE }) View.VISIBLE else View.GONE
    }

}
