/*
 * Dialog that lists guide lines from one string resource: the text is split into one entry per
 * line and shown in a RecyclerView, and tapping either the root layout or the close icon dismisses
 * it.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseDialogFragment
import com.kakao.i.connect.databinding.DialogCustomWuwGuideBinding
import com.kakao.i.connect.util.extension.onClick

class CustomWuwGuideDialog : BaseDialogFragment<DialogCustomWuwGuideBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        DialogCustomWuwGuideBinding.inflate(inflater, container, attachToRoot)

    override fun onInitView(activity: AppCompatActivity, binding: DialogCustomWuwGuideBinding) {
        // Each newline starts a new row, so a trailing newline produces an empty last row.
        val items = getString(R.string.custom_wuw_guide_body).split("\n").toTypedArray()
        binding.rvGuide.adapter = GuideItemAdapter(items)

        listOf(binding.flRoot, binding.ivClose).onClick {
            // Allowing state loss lets the dismiss go through even after the fragment's state has
            // been saved, where plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Fixed-size adapter: the row count is the array size, and every row uses the simple check
     * layout with its title set to one line.
     */
    class GuideItemAdapter(val items: Array<String>) : RecyclerView.Adapter<GuideItemAdapter.GuideItemHolder>() {
        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: GuideItemHolder, position: Int) {
            holder.textView.text = items[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GuideItemHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_simple_check,
                    parent,
                    false
                )
            )

        class GuideItemHolder(view: View) : RecyclerView.ViewHolder(view) {
            // The lazy delegate looks up the title view on first access only and reuses it for
            // later binds of this holder.
            val textView: TextView by lazy { view.findViewById<TextView>(R.id.title) }
        }
    }

}
