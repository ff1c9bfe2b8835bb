/*
 * Shows a titled section holding a nested list of apps from an `SdkAppsResult`. `inject` sets the
 * title, then gives the inner recycler view a new `SettingsAdapter` built from `SdkAppItem` rows,
 * one per app. Every row shares the outer click action. Each inner row loads its app image with
 * Picasso, shows the name and sets a content description.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.SdkAppsResult
import com.kakao.i.connect.databinding.ListItemDrawerSubmenuBinding
import com.kakao.i.connect.databinding.ListItemFlowImageBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.extension.visible
import com.squareup.picasso.Picasso

class SdkAppsItem(
    private val title: String,
    private val appsItem: SdkAppsResult?,
    private val action: ((SdkAppsResult.SdkApp) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemFlowImageBinding> {
    /**
     * The string resource is resolved once, at construction, through the application context.
     * Later binds reuse that text.
     */
    constructor(
        @StringRes titleRes: Int,
        appsItem: SdkAppsResult?,
        action: ((SdkAppsResult.SdkApp) -> Unit)?
    ) : this(ConnectApp.appContext.getString(titleRes), appsItem, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemFlowImageBinding =
        ListItemFlowImageBinding::inflate

    override fun inject(binding: ListItemFlowImageBinding) {
        // When the result is null, nothing is bound, so a reused view keeps what it showed before.
        appsItem ?: return
        binding.title.run {
            // The title view's visibility follows whether the title has non-blank text.
            visible(title.isNotBlank(), true)
            text = title
        }
        binding.recyclerViewFlowImage.run {
            // The inner adapter is created on the first bind of this view. Later binds swap in a
            // new adapter with this item's apps.
            if (adapter == null) {
                // Nested scrolling is disabled only on the first bind, when no adapter is set yet.
                // The setting stays on the view when it is reused.
                ViewCompat.setNestedScrollingEnabled(this, false)
                // A null app list yields an empty inner adapter rather than leaving the previous
                // one.
                adapter = SettingsAdapter.newInstance(appsItem.apps?.map { SdkAppItem(it, action) }
                    ?: emptyList())
            } else {
                adapter = SettingsAdapter.newInstance(appsItem.apps?.map { SdkAppItem(it, action) }
                    ?: emptyList())
            }
        }
    }

    inner class SdkAppItem(
        private val app: SdkAppsResult.SdkApp,
        private val action: ((SdkAppsResult.SdkApp) -> Unit)? = null
    ) : SettingsAdapter.ViewInjector<ListItemDrawerSubmenuBinding> {

        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDrawerSubmenuBinding =
            ListItemDrawerSubmenuBinding::inflate

        override fun inject(binding: ListItemDrawerSubmenuBinding) {
            // The listener is always set, even with no action. A click then does nothing instead
            // of reaching a stale listener.
            binding.root.setOnClickListener { action?.invoke(app) }

            Picasso.get().load(app.imageUrl).into(binding.imageView)
            binding.title.text = app.name
            // Formats the `cd_button` string with the app name.
            binding.root.contentDescription =
                binding.root.context.getString(R.string.cd_button, app.name)
        }
    }
}
