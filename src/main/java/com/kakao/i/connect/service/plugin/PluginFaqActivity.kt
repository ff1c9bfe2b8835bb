/*
 * Shows the question and answer pairs of one plugin whose id arrives as an intent extra. onCreate
 * reads the id, fetches the plugin, stores it in a property delegated to autoReload and updates
 * page metadata with the plugin's id and name, while loadItems turns the stored plugin's FAQs into
 * list rows. Page tracking is held back until the plugin is set, and newIntent builds the intent
 * carrying the id and a title.
 */
package com.kakao.i.connect.service.plugin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.getConnectApi
import com.kakao.i.connect.api.appserver.response.Plugin
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleTwoLineThinLinkify
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector

class PluginFaqActivity : BaseSettingListActivity() {

    override val tiaraPage = Tiara.pageOf("플러그인 서비스 도움말", "help", "pluginservice")

    /**
     * Null until getPlugin succeeds; while null, loadItems returns an empty list.
     */
    private var plugin: Plugin? by autoReload()

    override fun loadItems(): List<ViewInjector<*>> = mutableListOf<ViewInjector<*>>()
        .apply {
            // Each FAQ adds four rows: white margin, the question and answer text, white margin,
            // then a default margin, so two FAQs give eight rows.
            plugin?.faqs?.forEach {
                add(Margin(12, R.color.white))
                add(SimpleTwoLineThinLinkify(it.question.orEmpty(), it.answer.orEmpty(), 3))
                add(Margin(12, R.color.white))
                add(Margin(12))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This key must match the one written by newIntent.
        val id = intent.getStringExtra("extra.plugin.id");
        // Without an id the fetch is skipped; the dialog finishes the activity once dismissed.
        if (id == null) {
            AlertDialog.Builder(this)
                .setMessage("ID is not specified....")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { finish() }
                .show()
            return
        }

        getConnectApi().getPlugin(id).subscribe(
            {
                // The plugin is stored before updatePage runs, so trackPage no longer skips when
                // the page is updated.
                this.plugin = it
                updatePage(true) {
                    pageMeta {
                        providerId = it.id
                        provider = it.name
                    }
                }
            },
            { showError(it) }
        )
    }

    /**
     * Calls made while plugin is still null do nothing.
     */
    override fun trackPage(init: (Tiara.Event.() -> Unit)?) {
        if (plugin != null)
            super.trackPage(init)
    }

    companion object {
        fun newIntent(context: Context, pluginId: String?, companyName: String?) = Intent(context, PluginFaqActivity::class.java)
            .apply {
                // A null pluginId leaves the extra absent, which leads onCreate to the missing-ID
                // dialog.
                if (pluginId != null)
                    putExtra("extra.plugin.id", pluginId)
                // A null companyName is formatted into the title as an empty string.
                putExtra("TITLE", context.getString(R.string.plugin_help_title, companyName.orEmpty()))
            }
    }
}
