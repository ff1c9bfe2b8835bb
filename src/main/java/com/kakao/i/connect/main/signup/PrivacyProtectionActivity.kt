/*
 * Shows the privacy-protection notice held in remote config as a list of titled sections.
 * `onCreate` reads the config, sets the title from it, wires the confirm button to finish with
 * RESULT_OK, and then calls `reloadItems`. `loadItems` builds its rows from the stored config, so
 * the config must be read before that reload.
 */
package com.kakao.i.connect.main.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleTwoLineThin
import com.kakao.i.connect.databinding.ActivityPrivacyProtectionBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class PrivacyProtectionActivity : BaseSettingListActivity() {
    override val tiaraPage: Tiara.Event = Tiara.pageOf("개인정보보호", "privacy", "signin")

    override val binding by lazy { ActivityPrivacyProtectionBinding.inflate(layoutInflater) }

    /**
     * Stays null when the remote config has no "privacy-protection" entry. The title is then empty
     * and the list shows no rows.
     */
    private var privacyProtection : RemoteConfigField.PrivacyProtection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestPermissionOnResume(false)

        // Must run before `reloadItems` below, because `loadItems` reads this field.
        privacyProtection = RemoteConfigManager.getConfig<RemoteConfigField.PrivacyProtection>("privacy-protection")

        title = privacyProtection?.title ?: ""

        binding.buttons.setOnClickListener {
            trackClick {
                click.copy = "확인"
                click.layer("confirm")
            }
            setResult(RESULT_OK)
            finish()
        }

        reloadItems()
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // Null config or null sections give an empty list, and then even the margins are left
            // out. With 3 sections the list has 5 rows: margin, 3 sections, margin.
            val items = privacyProtection?.sections?.map {
                SimpleTwoLineThin(it.title, it.body)
            } ?: listOf()
            if (items.isNotEmpty()) {
                add(Margin(12, R.color.white))
                addAll(items)
                add(Margin(12, R.color.white))
            }
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, PrivacyProtectionActivity::class.java)
    }
}
