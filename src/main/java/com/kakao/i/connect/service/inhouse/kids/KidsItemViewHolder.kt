/*
 * Holds one data-bound kid row, created through from(), which inflates without attaching to the
 * parent as RecyclerView requires. bind sets the kid and the main-kid flag.
 */
package com.kakao.i.connect.service.inhouse.kids

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.databinding.ListItemKidBinding

class KidsItemViewHolder private constructor(
    private val binding: ListItemKidBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        kid: KidsResult.Kid,
        isRepresentative: Boolean,
        action: (id: Long) -> Unit
    ) {
        // The listener is replaced on every bind, so a recycled row reports its current kid.
        // kid.id is forced non-null only at click time, and the click throws if it is null.
        binding.contentView.setOnClickListener {
            action.invoke(kid.id!!)
        }
        binding.kid = kid
        binding.isRepresentative = isRepresentative
        // Applies the bindings immediately so the row shows the new kid in this layout pass
        // instead of briefly showing stale data.
        binding.executePendingBindings()
    }

    companion object {
        fun from(parent: ViewGroup): KidsItemViewHolder {
            val binding = ListItemKidBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return KidsItemViewHolder(binding)
        }
    }
}
