/*
 * Shows a checkbox list of translation languages so the user can pick either the input or the
 * output language. newIntent packs the mode and the language list into the intent, and the lazy
 * view model unpacks them. loadItems builds an auto-detect row in input mode only, then a
 * recent-languages section and an all-languages section. Tapping a row logs a click, applies that
 * row's locale through the view model's languageManager, returns the earlier locales as the
 * result, and closes the screen.
 */
package com.kakao.i.connect.main.translate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.response.AvailableLanguagesResult
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleCheckBox
import com.kakao.i.connect.databinding.ActivityDefaultListBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.main.translate.data.SelectMode
import com.kakao.i.connect.main.translate.viewmodel.TranslateLanguageViewModel
import com.kakao.i.connect.main.translate.viewmodel.TranslateViewModelFactory

class TranslateLanguageActivity : BaseSettingListActivity() {
    companion object {
        private const val EXTRA_AVAILABLE_LANGUAGES = "AVAILABLE_LANGUAGES"
        private const val EXTRA_LANG_MODE = "EXTRA_LANG_MODE"

        const val PREV_LOCALE = "PREV_LOCALE"
        const val PREV_DETECTED_LOCALE = "PREV_DETECTED_LOCALE"

        const val REQ_SELECT_INPUT = 4000
        const val REQ_SELECT_OUTPUT = 4001

        fun newIntent(
            context: Context,
            mode: SelectMode,
            availableLanguages: ArrayList<AvailableLanguagesResult.Language>
        ) = Intent(context, TranslateLanguageActivity::class.java)
            .putExtra(EXTRA_LANG_MODE, mode)
            .putParcelableArrayListExtra(EXTRA_AVAILABLE_LANGUAGES, availableLanguages)
    }

    /**
     * Lazy, so the intent extras are read on first use rather than at construction. A missing
     * language list fails at the !! and a missing mode fails at the cast. ViewModelProvider keeps
     * the same view model across configuration changes, so the factory arguments only count when
     * it is first created.
     */
    private val viewModel: TranslateLanguageViewModel by lazy {
        val langs = intent.getParcelableArrayListExtra<AvailableLanguagesResult.Language>(EXTRA_AVAILABLE_LANGUAGES)!!
        val mode = intent.getSerializableExtra(EXTRA_LANG_MODE) as SelectMode
        ViewModelProvider(this, TranslateViewModelFactory(langs, mode)).get(TranslateLanguageViewModel::class.java)
    }

    override val tiaraPage: Tiara.Event by lazy {
        Tiara.pageOf("번역 언어선택", "translate_select", "translate")
    }

    override val binding: ActivityDefaultListBinding
        get() = super.binding as ActivityDefaultListBinding

    /**
     * The current and detected locales are captured once, when the row is built. The check state
     * compares against that snapshot, and the result carries these values from before applyLocale
     * runs. Each row also logs its click before the locale is applied, then finishes the activity.
     */
    private fun getItem(title: String, itemLocale: String, onClick: () -> Unit): SimpleCheckBox {
        val currentLocale = viewModel.languageManager.locale
        val currentDetectedLocale = viewModel.languageManager.detectedLocale
        return SimpleCheckBox(
            title,
            { itemLocale == currentLocale },
            {
                onClick()
                viewModel.languageManager.applyLocale(itemLocale)
                setResult(Activity.RESULT_OK, Intent()
                    .putExtra(PREV_LOCALE, currentLocale)
                    .putExtra(PREV_DETECTED_LOCALE, currentDetectedLocale))
                finish()
            }
        )
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val list: MutableList<SettingsAdapter.ViewInjector<*>> = mutableListOf()

        // The detection row uses defaultLocale as its locale, so it shows as checked when the
        // current locale equals defaultLocale.
        if  (viewModel.mode == SelectMode.INPUT) {
            list.add(Margin(32))
            list.add(
                getItem(getString(R.string.translate_language_detection), viewModel.languageManager.defaultLocale) {
                    trackClick {
                        action.name = "입력언어 언어감지 선택"
                        click.copy = "입력언어 언어감지 선택"
                        click.layer("autodetect_from")
                    }
                }
            )
        }

        // The whole recent section, header included, is skipped when getRecentLanguages returns
        // null. An empty list still adds the margin and header with no rows under them.
        viewModel.languageManager.getRecentLanguages()?.let {
            list.add(Margin(20))
            list.add(SectionHeader(R.string.translate_recent_lang))
            list.addAll(it.map { lang ->
                getItem(lang.displayName, lang.locale) {
                    trackClick {
                        action.name = viewModel.selectByMode("입력언어 최근사용언어 선택", "번역언어 최근사용언어 선택")
                        click.copy = viewModel.selectByMode("입력언어 최근사용언어 선택", "번역언어 최근사용언어 선택")
                        click.layer(viewModel.selectByMode("recentlyused_from", "recentlyused_to"))
                    }
                }
            }.decorateDivider())
        }

        // Unlike the recent section, this section is always added, so every available language
        // appears even if it is also listed as recent.
        viewModel.languageManager.availableLanguages.let {
            list.add(Margin(20))
            list.add(SectionHeader(R.string.translate_all_lang))
            list.addAll(it.map { lang ->
                getItem(lang.displayName, lang.locale) {
                    trackClick {
                        action.name = viewModel.selectByMode("입력언어 모든언어에서 선택", "번역언어 모든언어에서 선택")
                        click.copy = viewModel.selectByMode("입력언어 모든언어에서 선택", "번역언어 모든언어에서 선택")
                        click.layer(viewModel.selectByMode("all_from", "all_to"))
                    }
                }
            }.decorateDivider())
        }
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title comes from the view model, so this line creates it if it has not been created
        // yet.
        title = getString(viewModel.languageManager.titleRes)
        binding.commonAppbar.appBarLayout.apply {
            setExpanded(true)
            // Clearing the state list animator removes the app bar's animated elevation change.
            stateListAnimator = null
        }
    }
}
