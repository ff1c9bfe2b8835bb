/*
 * Binds a title and fixed value into a recycled list row whose enabled state follows a LiveData.
 * The observer is tied to the hosting context's lifecycle. A Runnable kept in the root tag removes
 * it, so a later inject on the same view stops the old item from changing the row.
 */
package com.kakao.i.app.items

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.KakaoiSdkListItemTitlevalueBinding

open class TitleValueItem(
    private val title: CharSequence,
    private val value: CharSequence = "",
    private val enabledLiveData: LiveData<Boolean> = MutableLiveData(true),
    protected val action: ((View) -> Unit)? = null
) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.kakaoi_sdk_list_item_titlevalue

    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = KakaoiSdkListItemTitlevalueBinding.bind(viewHolder.itemView)
        binding.titleView.text = title
        binding.valueView.text = value
        // Observers left on a recycled row by its earlier item are removed first.
        (binding.root.tag as? Runnable)?.run()
        // Disabling the root also keeps taps on it from reaching the click listener.
        val observer = Observer<Boolean> {
            listOf(binding.titleView, binding.valueView, binding.root).forEach { view ->
                view.isEnabled = it
            }
        }
        // The hosting context is expected to be a LifecycleOwner (e.g. an activity)
        enabledLiveData.observe(binding.root.context as LifecycleOwner, observer)
        binding.root.tag = Runnable { enabledLiveData.removeObserver(observer) }
        // A null action clears any listener left by the row's earlier item.
        binding.root.setOnClickListener(action?.let { a ->
            View.OnClickListener {
                a.invoke(it)
            }
        })
        if (action == null) {
            // GONE rather than INVISIBLE frees the image's space when the row has no action.
            binding.imageView.visibility = View.GONE
        } else {
            binding.imageView.visibility = View.VISIBLE
        }
    }
}
