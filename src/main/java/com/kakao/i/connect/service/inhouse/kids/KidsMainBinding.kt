/*
 * Top-level helpers that fill the kids screen's views from server results: a pager of kids, lists
 * of services, recommendations and stamp sheets, plus small chip, image and visibility setters.
 * Each list setter creates its adapter on the first call. On later calls it reloads the same
 * adapter with a freshly built item list and refreshes it in full. The list setters turn a null or
 * empty input into an empty list, which clears the view. The pager setter instead keeps its
 * current pages. Click lambdas are captured into each item when the list is built.
 */
package com.kakao.i.connect.service.inhouse.kids

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import com.kakao.i.appserver.response.RecommendationsResult
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.KidServicesResult
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SayThisButtonItem
import com.kakao.i.connect.base.item.SayThisTitle
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.stamp.StampItem
import com.kakao.i.connect.main.stamp.StampSheet
import com.kakao.i.connect.main.stamp.StampSheetType
import com.kakao.i.connect.view.SimpleDividerItemDecoration
import com.squareup.picasso.Picasso

fun ViewPager2.disableNestedScrolling() {
    // Reflection reaches the pager's private inner list so its nested scrolling can be turned off.
    // Any exception, such as a missing field, is caught and ignored, and the pager is left as it
    // was.
    try {
        // ViewPager2's internal RecyclerView, looked up by its field name
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply {
            isAccessible = true
        }
        val recyclerView = recyclerViewField.get(this) as RecyclerView
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
    } catch (e: Exception) {
    }
}

/**
 * Each call adds one more decoration, so repeated calls on the same list stack them.
 */
fun setDividerDecorator(recyclerView: RecyclerView, color: Int?) =
    recyclerView.addItemDecoration(
        SimpleDividerItemDecoration(recyclerView.context, color)
    )

@SuppressLint("NotifyDataSetChanged")
fun setKidItems(
    viewPager: ViewPager2,
    result: KidsResult?,
    kidItemClickAction: ((Any?) -> Unit)
) {
    // The adapter and the nested-scroll change are set up once per pager. Later calls reuse that
    // adapter, which keeps the click action from the first call.
    if (viewPager.adapter == null) {
        viewPager.disableNestedScrolling()
        viewPager.adapter = KidsItemAdapter(kidItemClickAction)
    }
    // A null or kids-empty result leaves the current pages and position untouched. Otherwise the
    // items are replaced and the pager jumps to the first page without animation.
    result?.takeUnless {
        it.isKidsEmpty
    }?.let {
        (viewPager.adapter as KidsItemAdapter).apply {
            setKidsItem(it)
            notifyDataSetChanged()
        }
        viewPager.setCurrentItem(0, false)
    }
}

@SuppressLint("NotifyDataSetChanged")
fun setKidServiceItems(
    recyclerView: RecyclerView,
    list: List<KidServicesResult.Content>?,
    action: ((Context, KidServicesResult.Content) -> Unit),
) {
    val itemList = list?.map { content ->
        SimpleItem(
            title = content.title.orEmpty(),
        ) {
            action.invoke(recyclerView.context, content)
        }
    }.orEmpty()
    // If the list already holds an adapter other than SettingsAdapter, the as? cast yields null
    // and the list stays unchanged.
    if (recyclerView.adapter == null) {
        recyclerView.adapter = SettingsAdapter.newInstance(itemList)
    } else {
        (recyclerView.adapter as? SettingsAdapter)?.apply {
            reloadItems(itemList)
            notifyDataSetChanged()
        }
    }
}

@SuppressLint("NotifyDataSetChanged")
fun setRecommendationItems(
    recyclerView: RecyclerView,
    result: RecommendationsResult?,
    clickAction: ((CharSequence?) -> Unit)?
) {
    // Only the first content's categories are used. Null or empty categories give an empty item
    // list, which clears the view.
    val content = result?.contents?.firstOrNull()
    val categories = content?.categories?.takeIf { it.isNotEmpty() }
    val itemList = mutableListOf<SettingsAdapter.ViewInjector<*>>()
    if (categories != null) {
        itemList.add(Margin(18, R.color.white))
        // Example: two categories, each with a name, no description and one recommendation, give
        // Margin 18, title, Margin 12, button, Margin 20, title, Margin 12, button, Margin 20,
        // which is nine items.
        categories.forEachIndexed { index, category ->
            if (index != 0) {
                itemList.add(Margin(20, R.color.white))
            }
            category.name?.let { itemList.add(SayThisTitle(it)) }
            category.description?.let {
                itemList.add(
                    Description(
                        title = it,
                        backgroundColor = R.color.white
                    )
                )
            }
            itemList.add(Margin(12, R.color.white))
            category.recommendations?.forEach { recommendation ->
                itemList.add(
                    SayThisButtonItem(
                        text = recommendation.displayMessage.orEmpty(),
                        6,
                        6,
                    ) {
                        // The button label keeps the message as received, but the spoken text
                        // drops one pair of surrounding double quotes, so "hello" in quotes is
                        // sent as hello. A null message, or one that becomes empty, sends nothing.
                        val utterance = recommendation.displayMessage?.let { message -> message.removeSurrounding("\"") }
                        if (utterance.isNullOrEmpty()) {
                            return@SayThisButtonItem
                        }
                        clickAction?.invoke(utterance)
                    }
                )
            }
        }
        itemList.add(Margin(20, R.color.white))
    }
    if (recyclerView.adapter == null) {
        recyclerView.adapter = SettingsAdapter.newInstance(itemList)
    } else {
        (recyclerView.adapter as? SettingsAdapter)?.apply {
            reloadItems(itemList)
            notifyDataSetChanged()
        }
    }
}

@SuppressLint("NotifyDataSetChanged")
fun setStampItems(
    recyclerView: RecyclerView,
    list: List<StampSheet>?,
    stampItemClickAction: ((Int, StampSheetType, String) -> Unit)?,
) {
    val itemList = list?.map { stampSheet ->
        StampItem(stampSheet) {
            // A tapped sheet must have a non-null sheetId, because the !! throws at click time,
            // not while binding.
            stampItemClickAction?.invoke(stampSheet.sheetId!!, stampSheet.type, stampSheet.title)
        }
    }.orEmpty()
    if (recyclerView.adapter == null) {
        recyclerView.adapter = SettingsAdapter.newInstance(itemList)
    } else {
        (recyclerView.adapter as? SettingsAdapter)?.apply {
            reloadItems(itemList)
            notifyDataSetChanged()
        }
    }
}

fun setStyle(chip: Chip, selected: Boolean) {
    if (selected) {
        chip.text = chip.context.getString(R.string.praise_stamp_on)
        chip.setTextColor(ContextCompat.getColor(chip.context, R.color.blueChipText))
        chip.setChipBackgroundColorResource(R.color.blueChipBackground)
    } else {
        chip.text = chip.context.getString(R.string.praise_stamp_off)
        chip.setTextColor(ContextCompat.getColor(chip.context, R.color.greyChipText))
        chip.setChipBackgroundColorResource(R.color.greyChipBackground)
    }
}

fun setThumbnail(imageView: ImageView, url: String?) {
    // A null url starts no load and leaves the view's current image in place.
    url?.let {
        Picasso.get().load(url).fit().into(imageView)
    }
}

fun visibleGone(view: View, visible: Boolean) {
    // GONE, unlike INVISIBLE, also gives up the view's layout space.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
