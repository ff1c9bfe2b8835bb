/*
 * Shows a switch that turns the TV screen card view on or off for one set-top box, followed by
 * text that depends on the switch state. Every input arrives as an intent extra written by
 * newIntent. onContentChanged copies those extras into enabled, provider and xiid, and loadItems
 * builds the rows from them. When the switch is toggled, the app calls setViewTemplateActivation,
 * and the server's answer, not the switch position, becomes the new enabled value.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.databinding.ListItemTvCardAnimationBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SetTopTVCardSettingsActivity : BaseSettingListActivity() {

    override val tiaraPage = Tiara.pageOf("카드뷰 설정", "cardviewsetting", "tv")

    /**
     * Starts as false and is overwritten from the enabledKey extra. The animation and the usage
     * description appear only while it is true.
     */
    private var enabled by autoReloadNonNull(false)

    private var provider: String? = null
    private var xiid: String? = null

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val list = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        // If there is no intent, nothing is built and an empty list is returned.
        intent?.let { intent ->
            list.add(
                SimpleSwitch(
                    R.string.set_top_show_tv_screen_card,
                    { true },
                    { enabled },
                    { _, it ->
                        api.setViewTemplateActivation(
                            provider!!,
                            it,
                            xiid?.let { xiid -> "XIID $xiid" })
                            .subscribe({
                                // The stored value follows the activation flag returned by the
                                // server, so a request to enable that comes back false leaves the
                                // card off.
                                enabled = it.activation
                            }, {
                                // On failure enabled stays unchanged, so reloading redraws the
                                // switch in its previous position before the error is shown.
                                reloadItems()
                                showError(it)
                            })
                        // The toggle is logged as soon as the request is sent, whether or not it
                        // later succeeds.
                        trackToggle("카드뷰", it)
                    }
                )
            )
            if (enabled) {
                // A missing or empty name array falls back to the unknown string. Otherwise the
                // names are joined, so ["Kitchen", "Bedroom"] gives "Kitchen, Bedroom".
                val speakerNames = intent.getStringArrayExtra(speakerNameKey)
                    .orEmpty()
                    .takeIf { it.isNotEmpty() }
                    ?.joinToString(", ")
                    ?: getString(R.string.unknown)
                list.add(AnimationItem())
                list.add(
                    Description(
                        getString(
                            R.string.set_top_show_tv_screen_card_description,
                            speakerNames,
                            intent.getStringExtra(setTopNameKey) ?: getString(R.string.unknown)
                        )
                    )
                )
            } else {
                // While the card is off, which explanation appears depends on whether the
                // rcuEnabled extra was true.
                if (intent.getBooleanExtra(rcuEnabledKey, false)) {
                    list.add(Description(getString(R.string.set_top_show_tv_screen_card_unused_description2)))
                } else {
                    list.add(Description(getString(R.string.set_top_show_tv_screen_card_unused_description)))
                }
            }
        }
        return list
    }

    /**
     * Shows the card animation layout as it is. inject binds no data to it.
     */
    private class AnimationItem : SettingsAdapter.ViewInjector<ListItemTvCardAnimationBinding> {
        override fun inflator(): (android.view.LayoutInflater, android.view.ViewGroup?, Boolean) -> ListItemTvCardAnimationBinding = ListItemTvCardAnimationBinding::inflate
        override fun inject(binding: ListItemTvCardAnimationBinding) {
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        intent?.let { intent ->
            enabled = intent.getBooleanExtra(enabledKey, false)
            val providerId = intent.getStringExtra(providerKey)
            // The provider id is also attached to the tracking page metadata.
            tiaraPage.pageMeta {
                this.provider = providerId
            }
            // provider must be non-null before the switch is toggled, because the toggle handler
            // dereferences it with !!. newIntent always supplies it.
            provider = providerId
            xiid = intent.getStringExtra(xiidKey)
        }
    }

    companion object {
        private const val enabledKey = "enabledKey"
        private const val providerKey = "providerKey"
        private const val xiidKey = "xiidKey"
        private const val speakerNameKey = "speakerNameKey"
        private const val setTopNameKey = "setTopNameKey"
        private const val rcuEnabledKey = "rcuEnabledKey"

        /**
         * xiid may be null, and then the toggle sends no XIID value. Otherwise it is sent as "XIID
         * <xiid>".
         */
        fun newIntent(
            context: Context,
            speakerNames: Array<String>,
            setTopName: String,
            provider: String,
            xiid: String?,
            enabled: Boolean,
            rcuEnabled: Boolean,
        ): Intent {
            return Intent(context, SetTopTVCardSettingsActivity::class.java)
                .putExtra("TITLE", context.getString(R.string.set_top_show_tv_card))
                .putExtra(speakerNameKey, speakerNames)
                .putExtra(setTopNameKey, setTopName)
                .putExtra(providerKey, provider)
                .putExtra(xiidKey, xiid)
                .putExtra(enabledKey, enabled)
                .putExtra(rcuEnabledKey, rcuEnabled)
        }
    }
}
