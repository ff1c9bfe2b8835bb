/*
 * Shows kids in a RecyclerView, with the main kid named in the result's setting moved to the front
 * and flagged when bound. Clicks pass the kid's id to the constructor callback. setKidsItem does
 * not notify the adapter, so callers must refresh the view afterwards.
 */
package com.kakao.i.connect.service.inhouse.kids

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.api.appserver.response.KidsResult

class KidsItemAdapter(
    private val itemClickAction: (id: Long) -> Unit
) : RecyclerView.Adapter<KidsItemViewHolder>() {

    private var kids: List<KidsResult.Kid>? = null
    private var mainKidId: Long? = null

    override fun getItemCount(): Int = kids?.size ?: 0

    fun setKidsItem(kidsResult: KidsResult) {
        mainKidId = kidsResult.setting?.mainKidId
        kids = bringMainKidToFrontIfExist(kidsResult)
    }

    /**
     * Example: kids [A,B,C] where C has the main id become [C,A,B]. If the id is not found, a copy
     * in the original order is returned. With no main id, result.kids is returned unchanged,
     * possibly null.
     */
    private fun bringMainKidToFrontIfExist(result: KidsResult) = result.setting?.mainKidId?.let { id ->
        result.kids?.toMutableList()?.let { list ->
            list.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.also { idx ->
                list.add(0, list.removeAt(idx))
            }
            list
        }
    } ?: result.kids

    override fun onBindViewHolder(holder: KidsItemViewHolder, position: Int) {
        kids?.get(position)?.let {
            holder.bind(it, it.id == mainKidId, itemClickAction)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KidsItemViewHolder =
        KidsItemViewHolder.from(parent)

}
