package com.kakao.i.connect

/**
 * A screen or dialog that reports page views and clicks under its own page template. The template
 * is never changed by a track call: Tiara works on a copy of it.
 */
interface TiaraPage {
    val tiaraPage: Tiara.Event?

    fun trackPage(block: (Tiara.Event.() -> Unit)? = null) {
        Tiara.pageView(this, block)
    }

    fun trackClick(block: Tiara.Event.() -> Unit) {
        Tiara.click(this, block)
    }

    /**
     * A switch click: the copy names the switch and its new state, e.g. "알림 켬", and the layers
     * are "toggle" and "on" or "off". actionName replaces the default click name when given.
     */
    fun trackToggle(name: String, isChecked: Boolean, actionName: String? = null) {
        trackClick {
            if (actionName != null) {
                action.name = actionName
            }
            click.copy = "$name ${if (isChecked) "켬" else "끔"}"
            click.layer("toggle", if (isChecked) "on" else "off")
        }
    }
}
