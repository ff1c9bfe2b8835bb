/*
 * Binds a title and value row whose optional action runs either straight from the click listener
 * or through an RxBinding click stream limited with throttleFirst. Whether an action exists
 * decides if the trailing image shows and if the spoken description uses the button wording.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.jakewharton.rxbinding3.view.clicks
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemRefreshBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.getString
import java.util.concurrent.TimeUnit

/**
 * nameRes is resolved on every inject, and an empty value leaves only the title shown.
 */
class SimpleRefresh(
    private val nameRes: Int,
    private val value: String = "",
    private val throttleFirstMillis: Long = NO_THROTTLE,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemRefreshBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemRefreshBinding =
        ListItemRefreshBinding::inflate

    override fun inject(binding: ListItemRefreshBinding) {
        val title = getString(nameRes)
        binding.title.text = title
        binding.message.text = value
        binding.image.visibility = if (action != null) VISIBLE else GONE
        binding.root.contentDescription =
            if (action != null) binding.root.context.getString(R.string.cd_button, "$title $value") else "$title $value"
        when (throttleFirstMillis) {
            // A null action here clears any earlier listener.
            NO_THROTTLE -> binding.root.setOnClickListener(action)
            else -> binding.root.clicks()
                .throttleFirst(throttleFirstMillis, TimeUnit.MILLISECONDS)
                .subscribe { action?.invoke(binding.root) }
        }
    }

    companion object {
        const val NO_THROTTLE = -1L
    }
}
