/*
 * Header row whose title comes from a string or a string resource. On API 28 and up the content
 * description is the title alone. On older versions a header suffix string is appended. The class
 * is open so other items can extend it.
 */
package com.kakao.i.connect.base.item

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemHeaderBinding
import com.kakao.i.connect.device.config.SettingsAdapter

open class SectionHeader(
    private val title: String
) : SettingsAdapter.ViewInjector<ListItemHeaderBinding> {
    /**
     * Resolves the title resource at construction through the application context.
     */
    constructor(@StringRes titleRes: Int) : this(ConnectApp.appContext.getString(titleRes))

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemHeaderBinding = ListItemHeaderBinding::inflate

    override fun inject(binding: ListItemHeaderBinding) {
        binding.title.text = title
        binding.root.contentDescription =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                title
            } else {
                "$title ${binding.root.context.getString(R.string.description_suffix_header)}"
            }
    }
}
