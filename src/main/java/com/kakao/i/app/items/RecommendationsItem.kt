/*
 * Binds a nested list that is rebuilt every time the observed recommendation groups change. Each
 * bind first runs the cleanup stored in the inner RecyclerView's tag, which removes the observer
 * from the previous bind. It then registers a new observer and stores that observer's removal as
 * the new tag. On every emission, all groups' categories are flattened into category rows with
 * spacers. When there are any, the rows are wrapped with a divider and heading above, and with
 * spacing, a divider and the optional description below.
 */
package com.kakao.i.app.items

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.RecommendationGroup
import com.kakao.i.databinding.KakaoiSdkRecommendationsBinding

class RecommendationsItem(
    private val recommendations: LiveData<List<RecommendationGroup>>,
    val description: String? = null
) : KKAdapter.ViewInjector {

    override fun inject(viewHolder: KKAdapter.VH) {
        with(KakaoiSdkRecommendationsBinding.bind(viewHolder.itemView)) {
            (recyclerView.tag as? Runnable)?.run()
            val observer = Observer<List<RecommendationGroup>> {
                recyclerView.adapter = KKAdapter.newInstance(
                    arrayListOf<KKAdapter.ViewInjector>()
                        .apply {
                            // Groups with null categories contribute nothing, and each category
                            // adds two rows. Three categories give six rows before the header and
                            // footer are added.
                            it.flatMap { it.categories ?: emptyList() }.forEach { category ->
                                add(RecommendationItem(category))
                                add(Margin(8, R.color.kakaoi_sdk_list_color_ff))
                            }
                        }.also { list ->
                            if (list.isNotEmpty()) {
                                // The heading rows are inserted at index 0 after the category rows
                                // are built, so they come first.
                                list.addAll(
                                    0,
                                    listOf(
                                        Divider(),
                                        TitleValueItem(root.context.getString(R.string.kakaoi_sdk_say_this))
                                    )
                                )
                                list.addAll(
                                    listOf(
                                        Margin(12, R.color.kakaoi_sdk_list_color_ff),
                                        Divider(),
                                        Margin(14)
                                    )
                                )
                                // A non-null description adds a text row and a 30 dp spacer. An
                                // empty string still adds these rows.
                                description?.also { desc ->
                                    list.addAll(
                                        listOf(
                                            TextItem(desc),
                                            Margin(30)
                                        )
                                    )
                                }
                            }
                        }
                )
            }
            // The view's context is cast to LifecycleOwner, so this row must be bound inside a
            // lifecycle-owning context, or the cast throws. LiveData also stops delivering to this
            // observer once that lifecycle is destroyed.
            recommendations.observe(root.context as LifecycleOwner, observer)
            // Storing the removal as the tag lets the next bind of this same view undo this
            // registration.
            recyclerView.tag = Runnable { recommendations.removeObserver(observer) }
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_recommendations
    }
}
