// Stand-in for the analytics SDK's log builder (com.kakao.tiara.data.LogBuilder). track() hands
// the finished log to its tracker, which keeps it in memory; nothing leaves the process.
package com.kakao.tiara.data

import com.kakao.tiara.TiaraTracker

class LogBuilder internal constructor(
    private val tracker: TiaraTracker,
    private val actionType: ActionType,
    private val actionName: String,
) {
    private var page: String? = null
    private var section: String? = null
    private var pageMeta: Meta? = null
    private var eventMeta: Meta? = null
    private var customProps: Map<String, String?> = emptyMap()
    private var click: Click? = null

    fun page(page: String?) = apply { this.page = page }
    fun section(section: String?) = apply { this.section = section }
    fun pageMeta(meta: Meta?) = apply { this.pageMeta = meta }
    fun eventMeta(meta: Meta?) = apply { this.eventMeta = meta }
    fun customProps(props: Map<String, String?>) = apply { this.customProps = props.toMap() }
    fun click(click: Click?) = apply { this.click = click }

    fun track() {
        tracker.record(
            TiaraTracker.Log(tracker.domain, actionType, actionName, page, section, pageMeta, eventMeta, customProps, click)
        )
    }
}
