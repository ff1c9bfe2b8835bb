/*
 * Builds the shared screen for a voice-assistant service: a companion factory routes a service
 * name to its own activity, and the instance fills list items from two server calls. In onCreate,
 * getKakaoServices finds the entry whose name equals serviceName and stores its label and content
 * infos, while getRecommendations fills categories for that same name. Subclasses then call the
 * get*Items builders, each of which returns an empty list until its data has arrived. Both results
 * are saved through autoReload() delegates, and the content path also calls reloadItems() itself
 * once it has at least one entry in a known format.
 */
package com.kakao.i.connect.service.inhouse

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.KakaoI
import com.kakao.i.app.BaseWebViewActivity
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Category
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.DomainContentsInfo
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SayThisButtonItem
import com.kakao.i.connect.base.item.SayThisText
import com.kakao.i.connect.base.item.SayThisTitle
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.TwoLine
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import com.kakao.i.connect.main.stamp.StampMainActivity
import com.kakao.i.connect.service.inhouse.compliment.ComplimentActivity
import com.kakao.i.connect.service.inhouse.fairytale.FairytaleActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import com.kakao.i.connect.service.inhouse.kidszoo.KidsZooActivity
import com.kakao.i.connect.service.inhouse.kongsuni.KongsuniActivity
import com.kakao.i.message.Events
import com.kakao.i.template.SchemeManager

abstract class BaseKakaoServiceActivity : BaseSettingListActivity() {

    /**
     * The three FORMAT constants are compared with DomainContentsInfo.format to choose how each
     * content entry is drawn. Entries with any other format produce no rows.
     */
    companion object {
        private const val FORMAT_API = "api"
        private const val FORMAT_ITEMS = "items"
        private const val FORMAT_URL = "url"

        /**
         * Each key is a service name passed to newIntent and maps to a factory for that service's
         * own screen. A name missing from this map falls back to KakaoServiceCommonActivity.
         */
        private val activityMap = mapOf<String, (Context)-> Intent>(
            "alarm" to { context: Context -> AlarmActivity.newIntent(context) },
            "talk" to { context: Context -> KakaoTalkSettingActivity.newIntent(context) },
            "kakaohome" to { context: Context -> KakaoHomeSettingActivity.newIntent(context) },
            "melon" to { context: Context -> MelonSettingActivity.newIntent(context) },
            "kids" to { context: Context -> KidsMainActivity.newIntent(context) },
            "tv" to { context: Context -> SetTopSettingActivity.newIntent(context) },
            "kidszoo" to { context: Context -> KidsZooActivity.newIntent(context) },
            "fairytale" to { context: Context -> FairytaleActivity.newIntent(context) },
            "compliment" to { context: Context -> ComplimentActivity.newIntent(context) },
            "stamp" to { context: Context -> StampMainActivity.newIntent(context) },
            "kongsuni" to { context: Context -> KongsuniActivity.newIntent(context) }
        )

        fun newIntent(
            context: Context,
            name: String,
            displayName: String = "",
            sayThisEnabled: Boolean = true,
            groupName: String? = null
        ): Intent {
            // The intent comes from the mapped factory, or from KakaoServiceCommonActivity when
            // the name is unknown, and the same extras are then added to both. For example,
            // newIntent(ctx, "tv") opens SetTopSettingActivity with SERVICE_NAME "tv" and
            // UPDATE_TITLE true. It gets no TITLE extra, because the default displayName is blank.
            return (activityMap.getOrElse(name) { null }?.invoke(context) ?: Intent(context, KakaoServiceCommonActivity::class.java)).apply {
                if (displayName.isNotBlank()) {
                    putExtra("TITLE", displayName)
                }
                putExtra("UPDATE_TITLE", true)
                putExtra("SERVICE_NAME", name)
                putExtra("GROUP_NAME", groupName)
                putExtra("SAY_THIS_ENABLED", sayThisEnabled)
            }
        }
    }

    /**
     * Stores the categories from the recommendation request. It stays null until that request
     * returns, and an error leaves it as an empty list.
     */
    protected var categories: List<Category>? by autoReload()
    private var domainContentsInfos: List<DomainContentsInfo>? by autoReload()
    /**
     * Holds the section header text shown above the content rows. It is copied from the matching
     * service entry in onCreate.
     */
    private var domainAgentLabel: String? = null
    /**
     * Cleared before the recommendation request starts, or when SAY_THIS_ENABLED is false. While
     * it is false, onCreate skips the request.
     */
    protected var recommendationRequestNeeded: Boolean = true
    /**
     * Used to pick the matching entry from getKakaoServices, to request recommendations and to set
     * the page section. An empty value skips the recommendation request.
     */
    abstract val serviceName: String

    /**
     * Returns an empty list while domainContentsInfos is null or empty. Otherwise the first rows
     * are a margin, then the optional agent label header, then one row group per exposed entry.
     */
    protected fun getDomainContentsInfoItems(topMargin: Int = 20, bottomMargin: Int = 0): List<ViewInjector<*>> = domainContentsInfos?.takeIf(List<DomainContentsInfo>::isNotEmpty)?.let {
        ArrayList<ViewInjector<*>>().apply {
            add(Margin(topMargin, bottomMargin))
            domainAgentLabel?.let { add(SectionHeader(it)) }
            // Only entries with expose == true are kept, so a null expose counts as hidden.
            // withIndex counts positions among the kept entries only.
            listOfNotNull(*it.filter { contentsInfo -> contentsInfo.expose == true }.toTypedArray())
                .withIndex()
                .forEach { (index, contentsInfo) ->
                    when (contentsInfo.format) {
                        FORMAT_API -> {
                            // A divider goes before each api row except the first kept entry,
                            // whatever the format of the entry before it. For example, kept
                            // entries [items, api] put a divider before the api row at index 1.
                            if (index > 0) {
                                add(Divider())
                            }
                            add(
                                SimpleItem(
                                    title = contentsInfo.name ?: "콘텐츠 전체보기",
                                    action = {
                                        trackClick {
                                            action.name = "콘텐츠 목록 클릭"

                                            click.copy = contentsInfo.name ?: "콘텐츠 전체보기"

                                            click.layer("contentslist", "viewall")

                                            customProps(
                                                "service_id" to tiaraPage?.common?.section,
                                                "service" to contentsInfo.title
                                            )

                                            pageMeta {
                                                provider = contentsInfo.source ?: ""
                                            }
                                        }
                                        startActivity(ContentsListActivity.newIntent(
                                            this@BaseKakaoServiceActivity,
                                            serviceName,
                                            contentsInfo.title,
                                            contentsInfo.url,
                                            contentsInfo.source,
                                            contentsInfo.engagedKeyword
                                        ))
                                    }
                                )
                            )
                        }
                        FORMAT_URL -> add(
                            SimpleItem(
                                title = contentsInfo.name ?: "콘텐츠 전체보기",
                                action = {
                                    trackClick {
                                        action.name = "콘텐츠 목록 클릭"

                                        click.copy = contentsInfo.name ?: "콘텐츠 전체보기"

                                        click.layer("contentslist", "viewall")

                                        customProps(
                                            "service_id" to tiaraPage?.common?.section,
                                            "service" to contentsInfo.title
                                        )
                                    }
                                    startActivity(BaseWebViewActivity.newIntent(this@BaseKakaoServiceActivity, contentsInfo.title!!, contentsInfo.url!!))
                                }
                            )
                        )
                        FORMAT_ITEMS -> {
                            // Each child item becomes a two-line row, with a divider between
                            // children. A null items list adds no rows, but the label below is
                            // still added.
                            contentsInfo.items?.run {
                                forEachIndexed { index, content ->
                                    if (index > 0) add(Divider())
                                    add(TwoLine(
                                        title = content.title ?: "",
                                        contents = content.description ?: "",
                                        onClick = {
                                            trackClick {
                                                click.copy = content.title ?: ""
                                                // A layer is set on the click only when the item has
                                                // one. The tap then hands the item's scheme to
                                                // SchemeManager.
                                                content.layer?.let { click.layer(it) }
                                            }
                                            SchemeManager.process(content.scheme, this@BaseKakaoServiceActivity)
                                        }
                                    ))
                                }
                            }
                            contentsInfo.label?.let { add(Description(it)) }
                        }
                        else -> {}
                    }
                }
        }
    } ?: listOf()

    /**
     * Builds the same header layout as getRecommendationItems, but every recommendation is a
     * tappable button. Here the category description comes before its buttons.
     */
    protected fun getRecommendationButtonItems(source: String): List<ViewInjector<*>> = categories?.takeIf(List<Category>::isNotEmpty)?.let {
        ArrayList<ViewInjector<*>>().apply {
            add(Margin(20))
            add(SectionHeader("이렇게 말해보세요"))
            add(Margin(18, R.color.white))
            it.forEachIndexed { index, category ->
                if (index != 0) {
                    add(Margin(20, R.color.white))
                }
                add(SayThisTitle(category.name ?: ""))
                category.description?.let { add(Description(title = it, color = R.color.white)) }
                add(Margin(12, R.color.white))
                addAll(category.recommendations?.map { recommendation ->
                    SayThisButtonItem(
                        recommendation.displayMessage ?: "",
                        topPaddingInDp = 4,
                        bottomPaddingInDp = 4
                    ) {
                        // Surrounding double quotes are removed before sending, so "\"Play
                        // music\"" is sent as Play music. If nothing is left, as with "\"\"", no
                        // click is tracked and no event is sent.
                        recommendation.displayMessage?.removeSurrounding("\"")?.takeIf { it.isNotEmpty() }?.let { message ->
                            trackClick {
                                action.name = "추천명령어 클릭"
                                click.copy = message
                                click.layer("recommendedutterance")
                            }
                            // Sends the phrase to the assistant as if it were recognized speech,
                            // tagged with the caller's source string.
                            KakaoI.sendEvent(Events.FACTORY.newRecognizerText(message, null, source, null))
                        }

                    }
                } ?: listOf())
            }
            add(Margin(20, R.color.white))
        }
    } ?: listOf()

    /**
     * Works like the button version, but shows plain text rows with nothing to tap. The
     * description follows the phrases instead of preceding them.
     */
    protected fun getRecommendationItems(): List<ViewInjector<*>> = categories?.takeIf(List<Category>::isNotEmpty)?.let {
        ArrayList<ViewInjector<*>>().apply {
            add(Margin(20))
            add(SectionHeader("이렇게 말해보세요"))
            add(Margin(18, R.color.white))
            it.forEachIndexed { index, category ->
                if (index != 0) {
                    add(Margin(20, R.color.white))
                }
                add(SayThisTitle(category.name ?: ""))
                addAll(category.recommendations?.map { SayThisText(it.displayMessage ?: "") } ?: listOf())
                category.description?.let { add(Description(title = it, color = R.color.white)) }
            }
            add(Margin(18, R.color.white))
        }
    } ?: listOf()

    /**
     * Shows a link under the subtitle that runs onClick, or hides it when text is null or blank.
     */
    protected fun setSubtitleLink(text: CharSequence?, onClick: () -> Unit) {
        // If the layout has no subtitleLink view, nothing happens. The click listener is set even
        // when the link is hidden.
        findViewById<TextView>(R.id.subtitleLink)?.apply {
            this.text = text
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            setOnClickListener { onClick() }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intent may be null here, so the flag is nullable, and only an explicit true retitles
        // the screen.
        val updateTitle = intent?.getBooleanExtra("UPDATE_TITLE", false)
        // If no service matches serviceName, the !! in the first map throws. onErrorReturnItem
        // then turns that error, like a network failure, into an empty content list.
        connectApi.getKakaoServices()
            .map { it.services?.firstOrNull { service -> service.name == serviceName }!! }
            .map {
                if(updateTitle == true) {
                    setTitle(it.displayName)
                }
                domainAgentLabel = it.domainAgentLabel
                return@map it.domainAgentWrapper?.contents
            }
            .onErrorReturnItem(listOf())
            .subscribe { list ->
                domainContentsInfos = list
                // Counts entries in a known format, whether they are exposed or not. The list is
                // rebuilt only when at least one such entry exists.
                val itemCount = domainContentsInfos?.filter { it.format in arrayOf(FORMAT_API, FORMAT_URL, FORMAT_ITEMS) }?.size ?: 0
                if(itemCount > 0) {
                    reloadItems()
                }
            }.addTo(disposables)

        // A missing extra counts as true, so only an explicit false turns recommendations off.
        if (!intent.getBooleanExtra("SAY_THIS_ENABLED", true)) {
            recommendationRequestNeeded = false
        }

        val name = serviceName
        // Sets the page section to the service name before any request below depends on it.
        updatePage(false) {
            common.section = name
        }

        // Requests recommendations only when categories is still null and the flag allows it. The
        // flag is cleared first so this path cannot start the request twice. Only the first
        // content's categories are used, and any error gives an empty list.
        if (name.isNotEmpty() && categories == null && recommendationRequestNeeded) {
            recommendationRequestNeeded = false
            api.getRecommendations(name, null)
                .map {
                    (it.contents?.firstOrNull()?.categories ?: listOf())
                }
                .onErrorReturn { listOf() }
                .subscribeBy(
                    onSuccess = { categories = it }
                ).addTo(disposables)
        }
    }
}
