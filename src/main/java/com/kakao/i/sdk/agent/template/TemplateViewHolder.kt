/*
 * Holds a template's root view, which subclasses fill from a TemplateModel in bind.
 */
package com.kakao.i.sdk.agent.template

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kakao.i.template.TemplateModel

abstract class TemplateViewHolder(var itemView: View) {

    companion object {
        /**
         * Passing false applies the parent's layout params without attaching the view, so the
         * caller must add it.
         */
        fun inflate(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    abstract fun bind(model: TemplateModel)
}
