/*
 * Shows one device's kids mode settings: a switch bound to the device's "kidsModeEnabled" value, a
 * link to KidsMainActivity and two guide blocks. onContentChanged must run before anything else
 * uses aiid, because it is a lateinit set from the intent and read by reloadSettings, the switch
 * action and onSettingsUpdated. Toggling the switch only sends requestUpdate. The screen changes
 * once onSettingsUpdated fires for the same aiid and reloadSettings re-reads the value and
 * rebuilds the items. That listener is registered only between onResume and onPause.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.DescriptionWithTitle
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.service.inhouse.DeviceType
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import com.kakao.i.council.SystemController

class DeviceKidsModeSettingActivity : BaseSettingListActivity(),
  SystemController.OnSettingsUpdatedListener {

  override val tiaraPage: Tiara.Event = Tiara.pageOf(
    "키즈 모드 설정 상세 페이지",
    "minikidsmodesettings",
    "devicesetting"
  )

  private lateinit var aiid: String

  private val systemController: SystemController by lazy { KakaoI.getSuite().systemController }

  /**
   * Null means the value is missing or not yet read; the switch then shows off, the same as false.
   */
  private var kidsMode: Boolean? = null

  private fun reloadSettings() {
    // String.toBoolean yields true only for "true" in any case, so "TRUE" gives true and "1" gives
    // false, while a null value keeps kidsMode null.
    kidsMode = systemController.getValue(aiid, "kidsModeEnabled")?.toBoolean()
    reloadItems()
  }

  override fun onContentChanged() {
    super.onContentChanged()
    title = getString(R.string.kids_mode_setting)
    setSubtitle(intent.getStringExtra("DEVICE_NAME").orEmpty())
    // Throws if the intent lacks AIID; it must be assigned before reloadSettings on the next line
    // reads it.
    aiid = intent.getStringExtra("AIID")!!
    reloadSettings()
    KakaoI.getSuite().systemController.requestSyncClient(aiid)
    // When the extra is absent deviceType keeps its DEVICE_CLASSIC default, so page meta type
    // becomes "mini".
    intent?.getSerializableExtra("DEVICE_TYPE")?.also {
      deviceType = it as DeviceType
    }
    updatePage(false) {
      pageMeta {
        // For example DEVICE_HEXA maps to "hexa"; any type other than the two listed gets an empty
        // string.
        type = when (deviceType) {
          DeviceType.DEVICE_CLASSIC -> "mini"
          DeviceType.DEVICE_HEXA -> "hexa"
          else -> ""
        }
      }
    }
  }

  /**
   * Items appear in the order they are added here: switch, divider, profile link, margin, section
   * header, then the two guide blocks.
   */
  override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
    add(
      SimpleSwitch(
        titleRes = R.string.kids_mode_title,
        enabled = { true },
        selected = { kidsMode == true },
        action = { _, isChecked ->
          trackToggle("키즈 모드", isChecked, "기기별 키즈 모드 설정 클릭")
          systemController.requestUpdate(aiid, mapOf("kidsModeEnabled" to "$isChecked"))
        }
      )
    )
    add(Divider())
    add(
      SimpleItem(
        titleRes = R.string.kids_mode_guide_profile_title,
        action = {
          startActivity(KidsMainActivity.newIntent(this@DeviceKidsModeSettingActivity))
        }
      )
    )
    add(Margin(height = 20))
    add(SectionHeader(titleRes = R.string.kids_mode_guide_section_title))
    add(
      DescriptionWithTitle(
        titleResId = R.string.kids_mode_guide_setting_title,
        descriptionResId = R.string.kids_mode_guide_setting_description,
        backgroundColorResId = R.color.white,
        bottomPaddingInDp = 16f
      )
    )
    add(
      DescriptionWithTitle(
        titleResId = R.string.kids_mode_guide_profile_title,
        descriptionResId = R.string.kids_mode_guide_profile_description,
        backgroundColorResId = R.color.white,
        topPaddingInDp = 16f
      )
    )
  }

  override fun onPause() {
    super.onPause()
    // Updates that arrive while paused are dropped, and onResume does not reload them.
    KakaoI.getSuite().systemController.removeListener(this)
  }

  override fun onResume() {
    super.onResume()
    KakaoI.getSuite().systemController.addListener(this)
  }

  override fun onSettingsUpdated(aiid: String, settings: Map<String, String>) {
    // Updates for other devices are ignored, and the settings map itself is unused because the
    // value is re-read through getValue.
    if (this.aiid == aiid) reloadSettings()
  }

  internal var deviceType: DeviceType = DeviceType.DEVICE_CLASSIC

  companion object {
    /**
     * These extra keys must match the ones read in onContentChanged.
     */
    fun newIntent(context: Context, deviceName: String, aiid: String, deviceType: DeviceType): Intent =
      Intent(context, DeviceKidsModeSettingActivity::class.java)
        .putExtra("DEVICE_NAME", deviceName)
        .putExtra("AIID", aiid)
        .putExtra("DEVICE_TYPE", deviceType)
  }
}
