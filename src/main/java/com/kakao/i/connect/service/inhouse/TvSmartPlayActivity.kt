/*
 * Settings screen for turning TV remote-control smart play on or off for one provider. The
 * launching intent carries the speakers, TV name, provider tag, xiid and current state.
 * onContentChanged copies these into fields, and loadItems builds the list from them. Flipping the
 * switch calls the app server and stores the activation state it returns.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.databinding.ListItemTvRcuAnimationBinding
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector

class TvSmartPlayActivity : BaseSettingListActivity() {

    companion object {
        private const val speakersKey = "speakersKey"
        private const val tvNameKey = "tvNameKey"
        private const val providerTagKey = "providerTagKey"
        private const val xiidKey = "xiidKey"
        private const val enabledKey = "enabledKey"
        /**
         * Bundles every extra that onContentChanged reads back; tvName, providerTag and xiid are
         * read with !!, so they must be present.
         */
        fun newIntent(
            context: Context,
            speakers: Array<String>,
            tvName: String,
            providerTag: String,
            xiid: String,
            enabled: Boolean
        ) = Intent(context, TvSmartPlayActivity::class.java)
            .putExtra("TITLE", context.getString(R.string.tv_rcu_title))
            .putExtra(speakersKey, speakers)
            .putExtra(tvNameKey, tvName)
            .putExtra(providerTagKey, providerTag)
            .putExtra(xiidKey, xiid)
            .putExtra(enabledKey, enabled)
    }

    override val tiaraPage = Tiara.pageOf("리모컨 설정", "rcsetting", "tv")

    private lateinit var speakers: String
    private lateinit var tvName: String
    private lateinit var provider: String
    private lateinit var xiid: String
    private var enabled: Boolean by autoReloadNonNull(false)

    override fun onContentChanged() {
        super.onContentChanged()
        val providerTagKeyValue = intent.getStringExtra(providerTagKey)!!
        tiaraPage.pageMeta { provider = providerTagKeyValue }
        provider = providerTagKeyValue
        xiid = intent.getStringExtra(xiidKey)!!
        // A missing or empty array falls back to the "unknown" text; ["A", "B"] becomes "A, B".
        speakers = intent.getStringArrayExtra(speakersKey)
            ?.takeUnless { it.isEmpty() }
            ?.joinToString()
            ?: getString(R.string.unknown)
        tvName = intent.getStringExtra(tvNameKey)!!
        enabled = intent.getBooleanExtra(enabledKey, false)
    }

    override fun loadItems(): List<ViewInjector<*>> {
        return arrayListOf<ViewInjector<*>>().apply {
            // The first lambda keeps the switch always enabled, and the second shows the stored
            // state; a toggle sends the provider, the new value and "XIID " plus xiid to the
            // server.
            add(SimpleSwitch(
                R.string.tv_rcu_option_title,
                { true },
                { enabled }
            ) { _, newValue ->
                api.setSmartPlayActivation(provider, newValue, "XIID $xiid")
                    .subscribeBy({
                        // On failure enabled is unchanged, so reloading puts the switch back to
                        // the stored state before the error is shown.
                        reloadItems()
                        showError(it)
                    }, {
                        // The server's returned state, not the requested newValue, becomes the
                        // stored value.
                        enabled = it.isActivated
                    })
                // Runs right after subscribing, so the toggle is tracked whether or not the
                // request succeeds.
                trackToggle("리모컨", newValue)
            })
            // When enabled, the description fills in the TV name and the joined speakers;
            // otherwise one fixed description is shown.
            if (enabled) {
                add(AnimationItem())
                add(Description(getString(R.string.tv_rcu_desc1, tvName, speakers)))
            } else {
                add(Description(R.string.tv_rcu_desc2))
            }
        }
    }

    /**
     * Only inflates the layout; inject binds no data.
     */
    private class AnimationItem : ViewInjector<ListItemTvRcuAnimationBinding> {
        override fun inflator(): (android.view.LayoutInflater, android.view.ViewGroup?, Boolean) -> ListItemTvRcuAnimationBinding = ListItemTvRcuAnimationBinding::inflate
        override fun inject(binding: ListItemTvRcuAnimationBinding) {
        }
    }

}
