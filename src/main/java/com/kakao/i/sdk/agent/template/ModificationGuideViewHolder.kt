/*
 * Shows a title and a vertical list of plain text items taken from the render body. Every row is a
 * ListTextItemViewHolder bound with the model's action provider. Each bind drops the previous
 * adapter and builds a new adapter and layout manager only when items are present.
 */
package com.kakao.i.sdk.agent.template

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel

class ModificationGuideViewHolder(parent: ViewGroup) : TemplateViewHolder(inflate(parent, R.layout.kakaoi_sdk_agent_template_layout_modification_guide)) {

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)

    override fun bind(model: TemplateModel) {
        val data = model.renderBody.data
        title.present(data?.title)

        recyclerView.present(model)
    }

    /**
     * With null data or null items the list is cleared and hidden.
     */
    private fun RecyclerView.present(model: TemplateModel) {
        val data = model.renderBody.data
        // The list is reset before the null checks, so a model without items never shows rows left
        // over from an earlier bind.
        adapter = null
        visibility = View.GONE
        if (data != null) {
            val items = data.items
            if (items != null) {
                layoutManager = LinearLayoutManager(
                    recyclerView.context,
                    RecyclerView.VERTICAL,
                    false
                )
                adapter = ListTemplateAdapter(items, model.actionProvider)
                visibility = View.VISIBLE
            }
        }
    }

    private class ListTemplateAdapter(
        private val items: Array<RenderBody.TemplateItem>,
        private val actionProvider: TemplateActionProvider
    ) : RecyclerView.Adapter<ListTemplateItemViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ListTemplateItemViewHolder, position: Int) = holder.bind(items[position], actionProvider)

        /**
         * There is a single row kind, so viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListTemplateItemViewHolder = ListTextItemViewHolder(parent)
    }
}
