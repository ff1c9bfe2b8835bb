/*
 * Lists the available plugin services. After the base permission handling, it fetches the plugins
 * and stores the result in a property delegated to autoReload. loadItems builds a top margin plus
 * one row per plugin, each of whose clicks records a Tiara click event and opens PluginActivity,
 * and then applies decorateDivider. onCreate clears the plugin service badge, and newIntent sets
 * the screen title.
 */
package com.kakao.i.connect.service.plugin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.getConnectApi
import com.kakao.i.connect.api.appserver.response.PluginsResult
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.ServiceItem2
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.main.clear
import com.kakao.i.connect.util.Badge

class PluginsListActivity : BaseSettingListActivity() {

    override val tiaraPage = Tiara.pageOf("플러그인 서비스", "pluginservice")

    /**
     * Null until getPlugins succeeds; until then loadItems yields only the top margin.
     */
    private var pluginsResult: PluginsResult? by autoReload()

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()

        // Failures are passed to showError and leave pluginsResult unchanged.
        getConnectApi().getPlugins().subscribe(
            { pluginsResult = it },
            { showError(it) }
        )
    }

    override fun loadItems(): List<ViewInjector<*>> = mutableListOf<ViewInjector<*>>()
        .apply { add(Margin(5)) }
        .apply {
            // The index from mapIndexed supplies the position used in click tracking.
            pluginsResult?.plugins?.mapIndexed { index, plugin ->
            add(
                ServiceItem2(plugin) {
                    trackClick {
                        action.name = "플러그인 서비스 클릭"
                        // A plugin with no name is tracked under the fallback copy.
                        click.copy = plugin.name ?: "플러그인 서비스"
                        click.layer("pluginservice", "list")
                        // Position is 1-based: the third plugin, index 2, is sent as ordNum 3.
                        click.ordNum = index + 1

                        eventMeta {
                            id = plugin.id
                            type = "service"
                            name = plugin.name
                        }
                    }

                    // The tracking event is recorded before PluginActivity is started with the
                    // plugin's id.
                    startActivity(PluginActivity.newIntent(this@PluginsListActivity, plugin.id))
                }
            )
            }
        }
        .decorateDivider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Badge.PLUGIN_SERVICE.clear()
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, PluginsListActivity::class.java)
            .apply { putExtra("TITLE", context.getString(R.string.plugins_list_title)) }
    }
}
