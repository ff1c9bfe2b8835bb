/*
 * Shows a template's secondary buttons as one RecyclerView list: a single row of up to three major
 * buttons first, followed by one row per quick reply. bind() pulls the buttons and quick replies
 * out of the model's render data and hands them, along with the action provider, to the private
 * Adapter. The adapter keeps them in one mixed list and picks a row layout per position from the
 * element's runtime type. Each row holder then presents its buttons through TextView.present,
 * which also wires up the click actions.
 */
package com.kakao.i.sdk.agent.template

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView

import com.kakao.i.message.RenderBody.TemplateButton
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel

internal class SubButtonViewHolder(parent: ViewGroup) :
    TemplateViewHolder(inflate(parent, R.layout.kakaoi_sdk_agent_template_sub_button_container)) {

    private val adapter = Adapter()

    private val subButtons = itemView.findViewById<RecyclerView>(R.id.sub_buttons).also {
        it.adapter = adapter
    }

    private class Adapter : RecyclerView.Adapter<Adapter.ButtonViewHolder>() {

        /**
         * Position 0 always holds the whole buttons list. Every later position holds one
         * TemplateButton. getItemViewType depends on this layout.
         */
        val items = mutableListOf<Any>()

        /**
         * This is only read in onBindViewHolder. set() assigns it before notifying, and items
         * stays empty until then, so no row is ever bound without it.
         */
        lateinit var actionProvider: TemplateActionProvider

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // Only the first element is a List. For example, one button list plus two quick
            // replies gives view types BUTTONS, QUICKREPLY, QUICKREPLY.
            val isButton = items[position] is List<*>

            return (if (isButton) ViewType.BUTTONS else ViewType.QUICKREPLY).ordinal
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            holder.bind(items[position], actionProvider)
        }

        fun set(
            buttons: List<TemplateButton?>,
            quickReplies: List<TemplateButton>,
            actionProvider: TemplateActionProvider,
        ) {
            items.clear()
            // The whole buttons list is added as one element, even when it is empty. So there is
            // always a major-button row, and its three views are hidden if it has no entries.
            items.add(buttons)
            items.addAll(quickReplies)
            this.actionProvider = actionProvider
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            return when (ViewType[viewType]) {
                ViewType.BUTTONS -> ButtonsViewHolder(parent)
                ViewType.QUICKREPLY -> QuickReplyViewHolder(parent)
            }
        }

        abstract class ButtonViewHolder(
            parent: ViewGroup, @LayoutRes layoutId: Int,
        ) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        ) {
            abstract fun bind(item: Any, actionProvider: TemplateActionProvider)
        }

        class ButtonsViewHolder(parent: ViewGroup) :
            ButtonViewHolder(parent, R.layout.kakaoi_sdk_agent_template_sub_button_majors) {

            val buttonViews = listOf(
                R.id.button1,
                R.id.button2,
                R.id.button3,
            ).map {
                itemView.findViewById<TextView>(it)
            }

            override fun bind(item: Any, actionProvider: TemplateActionProvider) {
                // For example, a list of two buttons shows button1 and button2 and hides button3.
                // Any entries past the third are ignored.
                val buttons = item as List<*>

                // Views without a matching button are hidden
                buttonViews.forEachIndexed { i, view ->
                    buttons.getOrNull(i)?.let {
                        // A null entry, or anything that is not a TemplateButton, maps to null
                        // below, so the view at that index is hidden.
                        if (it is TemplateButton) {
                            view.present(it, actionProvider)
                            it
                        } else {
                            null
                        }
                    }.also {
                        view.isGone = it == null
                    }
                }
            }
        }

        class QuickReplyViewHolder(parent: ViewGroup) :
            ButtonViewHolder(parent, R.layout.kakaoi_sdk_agent_template_sub_button) {

            val buttonView = itemView.findViewById<TextView>(R.id.sub_button)

            override fun bind(item: Any, actionProvider: TemplateActionProvider) {
                buttonView.present(item as TemplateButton, actionProvider)
            }
        }

        enum class ViewType {
            BUTTONS,
            QUICKREPLY,
            ;

            companion object {
                /**
                 * This maps the ordinal returned by getItemViewType back to its constant. It is
                 * only valid for values 0 and 1.
                 */
                operator fun get(i: Int): ViewType = values()[i]
            }
        }
    }

    override fun bind(model: TemplateModel) {
        // When the render body has no data, set() is not called, and the adapter keeps whatever
        // items it already had.
        model.renderBody.data?.let { data ->
            adapter.set(
                buttons = data.buttons,
                quickReplies = data.quickReplies?.toList() ?: emptyList(),
                actionProvider = model.actionProvider,
            )
        }
    }
}
