/*
 * Renders a section header that has a title, a button with an optional click action, and an
 * accessibility label that depends on the OS version.
 */
package com.kakao.i.connect.base.item

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemHeaderRecommendationBinding
import com.kakao.i.connect.device.config.SettingsAdapter

open class RecommendationHeader(
    private val title: String,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemHeaderRecommendationBinding> {
    /**
     * The string resource is resolved once, when the header is constructed, through the app-wide
     * context.
     */
    constructor(@StringRes titleRes: Int, action: ((View) -> Unit)? = null) :
            this(ConnectApp.appContext.getString(titleRes), action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemHeaderRecommendationBinding = ListItemHeaderRecommendationBinding::inflate

    override fun inject(binding: ListItemHeaderRecommendationBinding) = with(binding) {
        this.title.setText(this@RecommendationHeader.title)
        // With a null action a null listener is set, which clears any listener left from an
        // earlier bind of a reused row.
        button.setOnClickListener(action?.let { onClick ->
            View.OnClickListener { onClick(it) }
        })
        // On API 28 and above the label is the title alone; older versions append the
        // description_suffix_header string after a space.
        root.contentDescription = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) this@RecommendationHeader.title else
            "${this@RecommendationHeader.title} ${root.context.getString(R.string.description_suffix_header)}"
    }
}
