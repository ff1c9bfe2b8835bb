// Stand-in for the analytics SDK's tracker (com.kakao.tiara.TiaraTracker), with the names its
// callers use: j(app, settings) initialises, m(domain, config) makes a tracker, i() starts;
// tracker z(name) a page-view log, y(name) an event log, h() the user/identity properties.
// Logs are kept in memory (logs) and sent nowhere.
package com.kakao.tiara

import android.app.Application
import com.kakao.tiara.data.ActionType
import com.kakao.tiara.data.Click
import com.kakao.tiara.data.LogBuilder
import com.kakao.tiara.data.Meta
import java.util.Collections

class TiaraTracker private constructor(val domain: String, val config: TrackerConfig) {

    data class Log(
        val domain: String,
        val actionType: ActionType,
        val actionName: String,
        val page: String?,
        val section: String?,
        val pageMeta: Meta?,
        val eventMeta: Meta?,
        val customProps: Map<String, String?>,
        val click: Click?,
        val userProperties: Map<String, String?> = emptyMap(),
    )

    /** User and identity properties sent with every log. */
    class UserProperties internal constructor() {
        private val values = Collections.synchronizedMap(LinkedHashMap<String, String?>())

        /** Custom user properties. */
        fun E(props: Map<String, String?>) {
            values.putAll(props)
        }

        /** The advertising id and whether ad tracking is limited. */
        fun B(adid: String?, limited: Boolean) {
            values["adid"] = adid
            values["limit_ad_tracking"] = limited.toString()
        }

        /** The deployment this tracker reports to; the stand-in has only "production". */
        fun l(): String = "production"

        /** The app user id. */
        fun C(appUserId: String?) {
            values["app_user_id"] = appUserId
        }

        /** The access token. */
        fun A(accessToken: String?) {
            values["access_token"] = accessToken
        }

        internal fun snapshot(): Map<String, String?> = synchronized(values) { values.toMap() }
    }

    private val userProperties = UserProperties()
    private val records = Collections.synchronizedList(ArrayList<Log>())

    /** The logs this tracker has recorded, oldest first. */
    val logs: List<Log>
        get() = synchronized(records) { records.toList() }

    fun z(name: String): LogBuilder = LogBuilder(this, ActionType.Pageview, name)

    fun y(name: String): LogBuilder = LogBuilder(this, ActionType.Event, name)

    fun h(): UserProperties = userProperties

    internal fun record(log: Log) {
        records += log.copy(userProperties = userProperties.snapshot())
    }

    companion object {
        @Volatile
        var application: Application? = null
            private set
        @Volatile
        var settings: TiaraSettings? = null
            private set
        @Volatile
        var started: Boolean = false
            private set

        @JvmStatic
        fun j(app: Application, settings: TiaraSettings) {
            application = app
            this.settings = settings
        }

        @JvmStatic
        fun m(domain: String, config: TrackerConfig): TiaraTracker = TiaraTracker(domain, config)

        @JvmStatic
        fun i() {
            started = true
        }
    }
}
