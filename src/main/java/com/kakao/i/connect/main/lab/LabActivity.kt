/*
 * Shows a settings list of laboratory feature switches. On every resume it has LabManager reload
 * the remote lab entries, assigns them to features and records them as shown. getLabItems turns
 * features into rows: a header image, welcome text and margin, then a switch, description and
 * margin for each feature. When there are no features it shows the empty view instead of the list.
 * Flipping a switch logs a click event and saves the new state through LabManager.
 */
package com.kakao.i.connect.main.lab

import android.content.Context
import android.content.Intent
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleImage
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.databinding.ActivityLabListBinding
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible

class LabActivity : BaseSettingListActivity() {
    override val tiaraPage: Tiara.Event = Tiara.pageOf("실험실", "set_up", "laboratory")
    override val binding by lazy { ActivityLabListBinding.inflate(layoutInflater) }
    /**
     * Holds the visible remote lab entries; null or empty makes getLabItems show the empty view
     * instead of the list.
     */
    private var features: Array<RemoteConfigField.Laboratory>? by autoReload()
    private val labManager by lazy { LabManager() }

    companion object {
        fun newIntent(context: Context) = Intent(context, LabActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.title_laboratory))
        }
    }

    /**
     * Besides building rows, this switches visibility between the empty view and the list, so each
     * call also changes what is on screen.
     */
    private fun getLabItems(): List<ViewInjector<*>> {
        return mutableListOf<ViewInjector<*>>().apply {
            val items = features
            if (items.isNullOrEmpty()) {
                binding.viewEmpty.visible()
                binding.recyclerView.gone()
            } else {
                binding.viewEmpty.gone()
                binding.recyclerView.visible()
                add(SimpleImage(imgResId = R.drawable.img_laboratory_con, backgroundColor = android.R.color.transparent))
                add(Description(getString(R.string.lab_welcome), R.color.textColorPrimary, center = true))
                add(Margin(32))
                // Each feature adds three rows after the three header rows, so two features give
                // nine rows in total.
                features?.forEach { feature ->
                    add(SimpleSwitch(feature.title, { true }, { labManager.isConfigEnable(feature.id) }, { _, isChecked ->
                        trackClick {
                            // The copy and layer reflect the new state, so turning a switch on
                            // logs "toggle_on".
                            click.copy = "설정 ${if (isChecked) "켜기" else "끄기"}"
                            click.layer("toggle_${if (isChecked) "on" else "off"}")
                        }
                        // Saves the choice so that isConfigEnable returns it the next time the
                        // switch is bound.
                        labManager.setConfigEnable(feature.id, isChecked)
                    }))
                    add(Description(feature.description))
                    add(Margin(5))
                }
            }
        }
    }

    /**
     * Order matters: load fills remoteConfigs before it is read, and updateShowHistory then
     * records those same ids so hasNewItems treats them as seen.
     */
    private fun loadLaboratoryItems() {
        labManager.also { labManager ->
            labManager.load()
            features = labManager.remoteConfigs
            labManager.updateShowHistory()
        }
    }

    override fun loadItems() = mutableListOf<ViewInjector<*>>().apply {
        addAll(getLabItems())
    }

    /**
     * Reloading on every resume picks up remote config changes when the user returns to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        loadLaboratoryItems()
    }
}
