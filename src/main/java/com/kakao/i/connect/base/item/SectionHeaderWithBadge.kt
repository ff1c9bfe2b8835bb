/*
 * Header row like `SectionHeader` with an optional badge image beside the title. It is not a
 * subclass, so it repeats the title and content description logic itself. The badge is stored as a
 * drawable resource id or null.
 */
package com.kakao.i.connect.base.item

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemHeaderWithBadgeBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SectionHeaderWithBadge(
    private val title: String,
    @DrawableRes private val badgeRes: Int? = null
) : SettingsAdapter.ViewInjector<ListItemHeaderWithBadgeBinding> {
    /**
     * Resolves the title resource at construction through the application context. The badge stays
     * null unless given.
     */
    constructor(@StringRes titleRes: Int, @DrawableRes badgeRes: Int? = null)
            : this(ConnectApp.appContext.getString(titleRes), badgeRes)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemHeaderWithBadgeBinding =
        ListItemHeaderWithBadgeBinding::inflate

    override fun inject(binding: ListItemHeaderWithBadgeBinding) {
        binding.title.text = title
        // A null badge maps to resource id 0, which leaves the `ImageView` with no image. This
        // also clears a badge left on a reused view.
        binding.badge.setImageResource(badgeRes ?: 0)
        // As in `SectionHeader`: the plain title on P and above, and the title plus the header
        // suffix string on earlier versions.
        binding.root.contentDescription =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                title
            } else {
                "$title ${binding.root.context.getString(R.string.description_suffix_header)}"
            }
    }
}
