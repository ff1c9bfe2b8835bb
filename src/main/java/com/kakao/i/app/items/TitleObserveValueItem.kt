/*
 * Shows a title and value row whose text and enabled state follow two LiveData sources while
 * bound. Each inject observes both with the hosting context's lifecycle. It stores a Runnable in
 * the root view's tag that unregisters them. The next inject on the same recycled view runs that
 * Runnable first, whether it comes from this class or TitleValueItem, since both use the inherited
 * layout.
 */
package com.kakao.i.app.items

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.KakaoiSdkListItemTitlevalueBinding

/**
 * The parent gets only a snapshot of the value at construction, while the inject below sets the
 * text solely through the observer.
 */
class TitleObserveValueItem(
    private val title: CharSequence,
    private val valueLiveData: LiveData<String> = MutableLiveData(""),
    private val enabledLiveData: LiveData<Boolean> = MutableLiveData(true),
    action: ((View) -> Unit)? = null
) : TitleValueItem(title, valueLiveData.value ?: "", enabledLiveData, action) {

    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = KakaoiSdkListItemTitlevalueBinding.bind(viewHolder.itemView)
        binding.titleView.text = title
        // Observers left on a recycled row by its earlier item, of either class, are removed first.
        (binding.root.tag as? Runnable)?.run()
        val valueObserver = Observer<String> { value ->
            binding.valueView.text = value
        }
        val enabledObserver = Observer<Boolean> {
            listOf(binding.titleView, binding.valueView, binding.root).forEach { view ->
                view.isEnabled = it
            }
        }
        // LiveData hands an observer the current value once the owner is at least started, so the
        // text appears without waiting for a change.
        valueLiveData.observe(binding.root.context as LifecycleOwner, valueObserver)
        enabledLiveData.observe(binding.root.context as LifecycleOwner, enabledObserver)
        binding.root.tag = Runnable {
            valueLiveData.removeObserver(valueObserver)
            enabledLiveData.removeObserver(enabledObserver)
        }
        binding.root.setOnClickListener(action?.let { a ->
            View.OnClickListener {
                a.invoke(it)
            }
        })
        // The image is shown only when a click action exists.
        if (action == null) {
            binding.imageView.visibility = View.GONE
        } else {
            binding.imageView.visibility = View.VISIBLE
        }
    }
}
