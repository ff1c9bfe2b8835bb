/*
 * Kotlin extensions that wire up a ViewPager: lambda-based page listeners, an adapter built from
 * layout resources, a Flow of selected positions and indicator setup. setupWithIndicator reads the
 * adapter's page count, so the adapter must be set before it is called.
 */
package com.kakao.i.connect.device.registration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.kakao.i.connect.view.SimplePageIndicator
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Each callback defaults to a no-op, so callers pass only the ones they need, by name.
 */
fun ViewPager.addOnPageChangeListener(
  onScrollStateChanged: (state: Int) -> Unit = {},
  onScrolled: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit = { _, _, _ -> },
  onSelected: (position: Int) -> Unit = {}
) {
  addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
      onScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      onScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
      onSelected(position)
    }
  })
}

fun newPagerAdapterWithLayouts(@LayoutRes vararg layoutIds: Int): PagerAdapter {
  return object : PagerAdapter() {
    val ids = layoutIds
    override fun isViewFromObject(view: View, any: Any): Boolean {
      return view == any
    }

    override fun getCount(): Int {
      return ids.size
    }

    /**
     * Returns the inflated view itself as the page key. This lets isViewFromObject compare by
     * equality and lets destroyItem cast the key back to View.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      return LayoutInflater.from(container.context)
        .inflate(ids[position], container, false)
        .also {
          container.addView(it)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
      container.removeView(any as View)
    }
  }
}

/**
 * Emits the current item first unless skipInitial is true, then each newly selected position. The
 * results of trySend are ignored, and the listener is removed when collection is cancelled.
 */
fun ViewPager.pageChanges(skipInitial: Boolean = false): Flow<Int> = callbackFlow {
  val listener = object : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
      trySend(position)
    }
  }
  if (!skipInitial) {
    trySend(currentItem)
  }
  addOnPageChangeListener(listener)

  awaitClose {
    removeOnPageChangeListener(listener)
  }
}

fun ViewPager.setupWithIndicator(indicator: SimplePageIndicator) {

  // Throws if no adapter is set. The page count is read only once, and the indicator is hidden
  // when there are zero or one pages.
  adapter!!.run {
    indicator.pageCount = count
    indicator.attachToFakeViewPager(this@setupWithIndicator)
    indicator.isVisible = indicator.pageCount > 1
  }

}
