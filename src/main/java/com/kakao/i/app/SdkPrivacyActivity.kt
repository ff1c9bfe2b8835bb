/*
 * Shows the voice-data privacy settings as a fixed list in a RecyclerView, built once in onCreate.
 * The list has a save-voice-data switch, a delete row and a description line. The switch and the
 * delete button each only open a non-cancelable confirmation dialog. The local flag isActivated is
 * shared by the switch's state lambda and the description text. The switch lambda reads the flag
 * whenever it is called, but the description is chosen once, when the list is built.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.kakao.i.R
import com.kakao.i.app.items.Divider
import com.kakao.i.app.items.Margin
import com.kakao.i.app.items.SectionHeader
import com.kakao.i.app.items.SwitchItem
import com.kakao.i.app.items.TextItem
import com.kakao.i.app.items.TitleButton
import com.kakao.i.databinding.KakaoiSdkActivityDefaultListBinding

class SdkPrivacyActivity : BaseActivity() {

    companion object {
        /**
         * Builds the launch intent and puts the localized privacy title in the extra keyed
         * "TITLE".
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, SdkPrivacyActivity::class.java).apply {
                putExtra("TITLE", context.getString(com.kakao.i.R.string.kakaoi_sdk_title_privacy))
            }
        }
    }

    /**
     * Set in onCreate before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: KakaoiSdkActivityDefaultListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = KakaoiSdkActivityDefaultListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The navigation button only closes this screen and passes no result back.
        showNavigationButton {
            finish()
        }

        // Captured by the lambdas below, so they see its current value rather than a copy taken
        // when the item was built.
        var isActivated = true

        // Items are shown in list order: a 30 margin, the section header, then the rows split by
        // dividers.
        binding.recyclerView.adapter = KKAdapter.newInstance(ArrayList<KKAdapter.ViewInjector>().apply {
            addAll(listOf(
                Margin(30),
                SectionHeader(getString(com.kakao.i.R.string.kakaoi_sdk_privacy_manage_voice_data)),
                Divider(),
                SwitchItem(
                    getString(com.kakao.i.R.string.kakaoi_sdk_privacy_save_voice_data),
                    {
                        // Supplies the switch's checked state from the shared flag, which starts
                        // as true.
                        isActivated
                    },
                    {
                        // Constant supplier that returns true each time SwitchItem calls it.
                        true
                    },
                    { _, isChecked ->
                        AlertDialog.Builder(this@SdkPrivacyActivity)
                            .setMessage(
                                if (isChecked) {
                                    // The message follows the requested new state: isChecked true
                                    // picks the enable confirmation, and false picks the disable
                                    // one.
                                    com.kakao.i.R.string.kakaoi_sdk_privacy_confirm_enable_save_voice_data
                                } else com.kakao.i.R.string.kakaoi_sdk_privacy_confirm_disable_save_voice_data
                            )
                            .setCancelable(false)
                            .setPositiveButton(com.kakao.i.R.string.kakaoi_sdk_confirm) { _, _ -> }
                            .setNegativeButton(com.kakao.i.R.string.kakaoi_sdk_cancel) { _, _ -> }
                            .create()
                            .show()
                    }
                ),
                Divider(),
                TitleButton(
                    title = getString(com.kakao.i.R.string.kakaoi_sdk_privacy_remove_voice_data),
                    buttonText = getString(com.kakao.i.R.string.kakaoi_sdk_action_delete),
                    action = {
                        AlertDialog.Builder(this@SdkPrivacyActivity)
                            .setMessage(com.kakao.i.R.string.kakaoi_sdk_privacy_confirm_remove_voice_data)
                            .setCancelable(false)
                            .setPositiveButton(com.kakao.i.R.string.kakaoi_sdk_action_delete) { _, _ -> }
                            .setNegativeButton(com.kakao.i.R.string.kakaoi_sdk_cancel) { _, _ -> }
                            .create()
                            .show()
                    }
                ),
                Divider(),
                TextItem(
                    title = getString(
                        if (isActivated) com.kakao.i.R.string.kakaoi_sdk_privacy_enable_manage_voice_data_desc
                        else com.kakao.i.R.string.kakaoi_sdk_privacy_disable_manage_voice_data_desc
                    ),
                )
            ))
        })

    }
}
