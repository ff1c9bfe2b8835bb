/*
 * Shows the user's voice profile and lets them delete it or start extra training. loadData starts
 * two independent requests whose results go into refreshable-delegated properties. buildItems
 * builds the list from whichever values are present, so either value may still be null. Each build
 * also restyles the confirm button.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import androidx.core.content.ContextCompat
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.User
import com.kakao.i.appserver.response.VoiceProfileResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tracker
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SpaceItem
import com.kakao.i.connect.base.item.VoiceProfileItem
import com.kakao.i.connect.base.item.FooterItem
import com.kakao.i.connect.databinding.VoiceProfileActivityBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.toSettingsItems
import io.reactivex.functions.Consumer
import kotlin.collections.CollectionsKt
import m.b0.e0
import m.b0.l0

class VoiceProfileManageActivity : BaseSettingListActivity() {
    private val header = Tracker.tiara("내 목소리 관리", "myvoice", "voiceprofile")

    /**
     * Lazy, so the lookup waits until its first use in onContentChanged, when the layout is
     * attached.
     */
    private val confirmButton by lazy {
        findViewById<Button>(R.id.btn_confirm)
    }

    override fun getHeader() = header

    override val binding by lazy {
        VoiceProfileActivityBinding.inflate(layoutInflater)
    }

    private var user: User? by refreshable()

    private var voiceProfile: VoiceProfileResult.VoiceProfile? by refreshable()

    /**
     * Neither request waits for the other. Each failure goes to showError on its own.
     */
    override fun loadData() {
        loadUser()
        loadVoiceProfile()
    }

    private fun loadUser() {
        api.getUser(true).subscribe(
                Consumer { user = it },
                Consumer(::showError)
        )
    }

    private fun loadVoiceProfile() {
        getVoiceProfile().subscribe(Consumer {
            voiceProfile = it.voiceProfile
        }, Consumer(::showError))
    }

    override fun onContentChanged() {
        super.onContentChanged()

        // The listener is set here because the button exists only once the content view is in
        // place.
        confirmButton.setOnClickListener {
            trackClick(AddTrainingConfigurer)
            startActivity(VoiceProfileDeviceSelectActivity.newIntent(this))
        }
    }

    override fun buildItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()

        //목소리 정보 어댑터
        run {
            // A null user, a null profile or an empty name uses the generic title. Otherwise the
            // name fills the username format string.
            val title = if (TextUtils.isEmpty(user?.profile?.name)) {
                getString(R.string.voice_profile_my_voice)
            } else {
                getString(R.string.voice_profile_username_voice, user?.profile?.name)
            }
            // If voiceProfile or its models is null, the whole chain yields null, and that null
            // becomes the format argument.
            val desc = getString(
                    R.string.voice_profile_devices,
                    voiceProfile?.models?.map { it.speakerType }?.F()?.e0()?.l0()?.joinToString(separator = ", ")
            )

            val itemViews = listOf(
                    if (voiceProfile == null) {
                        SimpleItem(
                                titleId = R.string.voice_profile_no_voice,
                                titleColor = R.color.textColorHint
                        )
                    } else {
                        VoiceProfileItem(title, desc, DeleteVoiceProfileClickHandler(this, this))
                    }
            ).toSettingsItems()

            items.addAll(itemViews)
        }

        items += SpaceItem(height = 12)

        // Both branches set the background and the text color, so the button always matches the
        // current state. A null profile counts as not out of date and gets the white style.
        if (voiceProfile?.outOfDate == true) {
            items += FooterItem(
                    descriptionId = R.string.voice_profile_register_additional_desc,
                    textPadding = 4F
            )

            confirmButton.setBackgroundResource(R.drawable.bordered_red_button_background)

            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.button_red))
        } else {
            confirmButton.setBackgroundResource(R.drawable.white_button_background)

            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        }

        // This footer always comes last, after the optional out-of-date footer.
        items += FooterItem(descriptionId = R.string.voice_profile_register_custom_wuw_desc, textPadding = 4F)

        return items
    }

    companion object {
        /**
         * Puts the manage-screen title under the TITLE extra for the base list.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, VoiceProfileManageActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.voice_profile_my_voice_manage))
            }
        }
    }
}
