/*
 * Collects page-view and click events as Event objects and sends them through a TiaraTracker.
 * Callers build an Event, often copied from a TiaraPage template so the template stays unchanged.
 * pageView or click then fills in the action and pushes the event onto a relay. Both relays feed
 * one subscription, set up by initialize, which drops repeated page views and events missing a
 * page or action name, refreshes identity and sends what is left. Until initialize runs, the
 * relays have no subscriber, so events pushed earlier are lost.
 */
package com.kakao.i.connect

import android.app.Application
import com.kakao.tiara.TrackerConfig
import com.kakao.tiara.TiaraTracker
import com.kakao.i.connect.util.CurrentPhase
import com.kakao.tiara.data.ActionKind
import com.kakao.tiara.data.ActionType
import com.kakao.tiara.data.Click
import com.kakao.tiara.data.LogBuilder
import com.kakao.tiara.data.Meta
import com.jakewharton.rxrelay2.PublishRelay
import timber.log.Timber

object Tiara {
    const val TAG = "TIARA"
    /**
     * Stays null until initialize runs; the send path and every identity setter check it and skip
     * their calls while it is null.
     */
    internal var tracker: TiaraTracker? = null

    data class Event(
        val common: EventCommon,
        val eventMeta: MetaData,
        val pageMeta: MetaData,
        val customProps: MutableMap<String, String?>,
    ) {
        /**
         * Name and page are empty; unless a block sets a page, the relay filter drops such an
         * event.
         */
        constructor() : this("", "")
        constructor(name: String, page: String, section: String? = null) : this(
            EventCommon(name, page, section),
            MetaData(),
            MetaData(),
            mutableMapOf()
        )

        /**
         * click and action sit outside the constructor, so copy() and the generated equals ignore
         * them; each instance starts with fresh ones.
         */
        val click = EventClick("", null)
        val action = EventAction("", ActionType.Event, ActionKind.ClickContent)

        fun copy() = Event(common.copy(), eventMeta.copy(), pageMeta.copy(), customProps.toMutableMap())

        fun eventMeta(block: MetaData.() -> Unit) {
            eventMeta.apply(block)
        }

        fun pageMeta(block: MetaData.() -> Unit) {
            pageMeta.apply(block)
        }

        fun customProps(vararg pairs: Pair<String, Any?>) {
            // Values are stored via toString, nulls stay null, and a repeated key replaces the
            // earlier value.
            customProps += pairs.map { (k, v) -> k to v?.toString() }
        }

        internal fun log() {
            // Joins non-blank parts: section "home" with page "main" gives "home/main", and a null
            // section gives "main".
            val location = listOf(common.section, common.page).filter { it?.isNotBlank() == true }.joinToString("/")
            val message = when (action.type) {
                ActionType.Pageview -> "📱${action.name} @$location"
                ActionType.Event -> "👆${action.name} (${click.layers?.joinToString("/") ?: ""}) @$location"
                else -> action.type.toString()
            }
            Timber.tag(TAG).d(message)
        }

        internal fun track(tracker: TiaraTracker) {
            when (action.type) {
                // Page views use one builder and every other type uses the builder that takes
                // click data; both then get page, section, metadata and props from add.
                ActionType.Pageview -> tracker.z(action.name)
                else -> tracker.y(action.name).click(click.build())
            }.add(this).track()
        }

        private fun LogBuilder.add(event: Event) = apply {
            page(event.common.page)
            section(event.common.section)
            pageMeta(event.pageMeta.build())
            eventMeta(event.eventMeta.build())
            // Props are passed only when at least one was set.
            if (event.customProps.isNotEmpty()) {
                customProps(event.customProps)
            }
        }

        data class EventCommon(
            var name: String,
            var page: String,
            var section: String? = null,
        )

        data class MetaData(
            var id: String? = null,
            var type: String? = null,
            var name: String? = null,
            var category: String? = null,
            var categoryId: String? = null,
            var provider: String? = null,
            var providerId: String? = null,
        ) {
            internal fun build(): Meta = Meta.Builder()
                .id(id)
                .type(type)
                .name(name)
                .category(category)
                .categoryId(categoryId)
                .provider(provider)
                .providerId(providerId)
                .build()
        }

        data class EventClick(var copy: String, var layers: List<String>?, var ordNum: Int? = null) {
            fun layer(vararg layers: String) {
                this.layers = layers.toList()
            }

            /**
             * Only the first three layers are sent: layer("a","b") gives layer1 "a", layer2 "b"
             * and layer3 null; ordNum is sent as text.
             */
            fun build(): Click = Click.Builder()
                .copy(copy)
                .layer1(layers?.getOrNull(0))
                .layer2(layers?.getOrNull(1))
                .layer3(layers?.getOrNull(2))
                .ordNum(ordNum?.toString())
                .build()
        }

        data class EventAction(
            var name: String,
            var type: ActionType,
            var kind: ActionKind,
        )
    }

    private val clickRelay = PublishRelay.create<Event>()
    private val pageViewRelay = PublishRelay.create<Event>()

    private var identityProvider: UserIdentityProvider? = null

    fun initialize(app: Application, domain: String, identityProvider: UserIdentityProvider? = null) {
        // Only the first call configures anything; later calls return early and keep the first
        // domain and provider.
        if (tracker != null) return
        TiaraTracker.j(
            app,
            com.kakao.tiara.TiaraSettings.b_2().h(300).i(true).g()
        )
        val config = TrackerConfig.b_2().apply {
            u(CurrentPhase.appKey)
            r(30)
            s(5)
        }.t()
        tracker = TiaraTracker.m(domain, config)
        TiaraTracker.i()

        // distinctUntilChanged compares the data-class fields (common, both metadata sets, props),
        // so a page view matching the previous one there is dropped even if its action name
        // differs. Clicks are merged in after this step, so they are never deduplicated.
        pageViewRelay
            .distinctUntilChanged()
            .mergeWith(clickRelay)
            .filter { it.common.page.isNotBlank() && it.action.name.isNotBlank() }
            .subscribe {
                // Reads the field into a local so the null check and the send see the same value.
                val tracker = tracker
                if (tracker != null) {
                    // Identity is refreshed before every send.
                    updateIdentity()
                    it.track(tracker)
                }
            }
        this.identityProvider = identityProvider
    }

    fun pageView(page: TiaraPage? = null, block: (Event.() -> Unit)?) {
        // A page template is copied so the block's changes stay in this event.
        val event = (page?.tiaraPage?.copy() ?: Event()).apply { block?.invoke(this) }
        event.action.type = ActionType.Pageview
        event.action.kind = ActionKind.ViewContent
        // Falls back to the common name; if that is blank too, the filter drops the event.
        if (event.action.name.isBlank()) {
            event.action.name = event.common.name
        }
        pageViewRelay.accept(event)
    }

    fun click(page: TiaraPage? = null, block: Event.() -> Unit) {
        val event = (page?.tiaraPage?.copy() ?: Event()).apply(block)
        event.action.type = ActionType.Event
        event.action.kind = ActionKind.ClickContent
        // The fallback adds a fixed suffix to the click copy, so the name is never blank, even
        // when copy is empty.
        if (event.action.name.isBlank()) {
            event.action.name = "${event.click.copy} 클릭"
        }
        clickRelay.accept(event)
    }

    /**
     * Builds an Event without sending it; only pageView and click push events onto the relays.
     */
    fun pageOf(name: String, page: String, section: String? = null, block: (Event.() -> Unit)? = null) = Event(name, page, section).apply { block?.invoke(this) }

    fun setAIID(aiid: String) {
        tracker?.h()?.E(mapOf("aiid" to aiid))
        Timber.tag(TAG).d("aiid: $aiid")
    }

    fun setAdvertisingId(adid: String, limited: Boolean) {
        tracker?.h()?.B(adid, limited)
        Timber.tag(TAG).d("adid: $adid $limited")
    }

    fun updateIdentity() {
        tracker?.h()?.apply {
            // Skipped when l() returns "dev"; both values are null when no provider was given.
            if (l() != "dev") {
                C(identityProvider?.getAppUserId())
                A(identityProvider?.getAccessToken())
            }
        }
    }
}
