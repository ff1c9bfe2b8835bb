/*
 * Shows a notice in a bottom sheet: a title plus a list of messages, each with an optional
 * heading, text lines and icon. The notice travels as JSON in the fragment arguments and is
 * decoded lazily on first use in onViewCreated. MessageAdapter feeds the messages to the
 * RecyclerView, and ItemViewHolder hides each part of a row that is blank or absent.
 */
package com.kakao.i.connect.service.inhouse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.NotiSubscriptionsResult
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.databinding.DialogNotiGuideBinding
import com.kakao.i.connect.databinding.ListItemNotiGuideBinding
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.kakao.i.util.jsonTo
import com.kakao.i.util.toJson
import com.squareup.picasso.Picasso

class NotiGuideDialogFragment() : BottomSheetDialogFragment() {

    // The notice is kept as JSON in the arguments, so a sheet the system re-creates shows it again.
    constructor(notice: NotiSubscriptionsResult.Notice) : this() {
        arguments = bundleOf("notice" to notice.toJson())
    }

    /**
     * requireArguments throws if the sheet was made with the no-argument constructor and given no
     * arguments, and the !! throws if the bundle has no "notice" entry.
     */
    private val notice by lazy { requireArguments().getString("notice")!!.jsonTo<NotiSubscriptionsResult.Notice>() }

    private lateinit var binding: DialogNotiGuideBinding

    override fun getTheme(): Int {
        return R.style.RoundedBottomSheet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must be set here, because onViewCreated reads it right after this method
        // returns.
        return DialogNotiGuideBinding.inflate(layoutInflater).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.close.onClick {
            dismiss()
        }
        binding.title.text = notice.title ?: ""
        binding.list.adapter = MessageAdapter(notice.messages ?: emptyList())

        (dialog as? BottomSheetDialog)?.behavior?.skipCollapsed = true
    }

    class MessageAdapter(val items: List<NotiSubscriptionsResult.NoticeMessage>) : RecyclerView.Adapter<MessageAdapter.ItemViewHolder>() {

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder.create(parent)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        class ItemViewHolder(val binding: ListItemNotiGuideBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(message: NotiSubscriptionsResult.NoticeMessage?) {
                binding.title.text = message?.title ?: ""
                // Visibility follows the text just set, so a null or whitespace-only title hides
                // the view. Setting it on every bind also resets a recycled holder.
                binding.title.isVisible = binding.title.text.isNotBlank()
                // Lines join with newlines, e.g. ["a", "b"] becomes "a\nb"; a null list gives
                // empty text, which hides the view.
                binding.message.text = message?.messages?.joinToString(separator = "\n") ?: ""
                binding.message.isVisible = binding.message.text.isNotBlank()

                val iconUrl = message?.iconUrl
                if (iconUrl != null) {
                    // Showing the view here undoes a gone() left by an earlier bind of the same
                    // recycled holder.
                    binding.image.visible()
                    Picasso.get()
                        .load(iconUrl.get().takeUnless { it.isBlank() })
                        .placeholder(R.drawable.image_placeholder)
                        .into(binding.image)
                } else {
                    binding.image.gone()
                }
            }

            companion object {
                fun create(view: ViewGroup): ItemViewHolder {
                    // attachToRoot is false because RecyclerView adds the item view to the parent
                    // itself.
                    return ListItemNotiGuideBinding.inflate(LayoutInflater.from(view.context), view, false).let {
                        ItemViewHolder(it)
                    }

                }
            }

        }
    }

}
