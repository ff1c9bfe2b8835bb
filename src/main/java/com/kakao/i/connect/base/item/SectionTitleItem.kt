/*
 * Fills a ListItemHeaderBinding with a section title, given either as text or as a string resource
 * that is resolved once at construction.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.databinding.ListItemHeaderBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Title of a section of a settings list.
 */
class SectionTitleItem(
    private val title: String
) : SettingsAdapter.ViewInjector<ListItemHeaderBinding> {

    constructor(@StringRes titleRes: Int) : this(ConnectApp.appContext.getString(titleRes))

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemHeaderBinding = ListItemHeaderBinding::inflate

    override fun inject(binding: ListItemHeaderBinding) {
        binding.title.text = title
        // The row's content description is the title itself, so accessibility services announce
        // the header text for the whole row.
        binding.root.contentDescription = title
    }
}
