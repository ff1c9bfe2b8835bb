package com.kakao.i.appserver.response

import y9.c_2

/**
 * Every section defaults to null, so a section left out stays null and callers must null-check
 * each one.
 */
data class MainListResult(
    @field:c_2("main_notice") var notice: Notice? = null,
    @field:c_2("main_inhouse_app") var inhouseApp: Service? = null,
    @field:c_2("main_plugin_service") var plugin: Service? = null,
    @field:c_2("main_card") var cards: Cards? = null,
    @field:c_2("banner") var banner: Banner? = null
) : ApiResult() {
    /**
     * contents has no default, unlike every other field, so building a Notice always requires a
     * list.
     */
    data class Notice(
        @field:c_2("interval") var interval: Int = 0,
        @field:c_2("contents") var contents: List<Content>
    ) {
        data class Content(
            @field:c_2("id") var id: String? = null,
            @field:c_2("title") var title: String? = null,
            @field:c_2("new_badge") var newBadge: Boolean = false,
            @field:c_2("link") var link: String? = null
        )
    }

    /**
     * Same shape as Notice; contents must always be supplied.
     */
    data class Service(
        @field:c_2("interval") var interval: Int = 0,
        @field:c_2("contents") var contents: List<Content>
    ) {
        data class Content(
            @field:c_2("id") var id: String? = null,
            @field:c_2("type") var type: String? = null,
            @field:c_2("title") var title: String? = null,
            @field:c_2("message") var message: String? = null,
            @field:c_2("new_badge") var newBadge: Boolean = false,
            @field:c_2("link") var link: String? = null,
            @field:c_2("on_icon_url") var onIconUrl: String? = null,
            @field:c_2("off_icon_url") var offIconUrl: String? = null
        )
    }

    data class Cards(
        @field:c_2("interval") var interval: Int = 0,
        @field:c_2("contents") var contents: List<Content>
    ) {
        /**
         * Unlike the other Content types, id and newBadge are Ints here, with 0 as the default.
         */
        data class Content(
            @field:c_2("id") var id: Int = 0,
            @field:c_2("title") var title: String? = null,
            @field:c_2("message") var message: String? = null,
            @field:c_2("type") var type: String? = null,
            @field:c_2("position") var position: Int = 0,
            @field:c_2("new_badge") var newBadge: Int = 0
        )
    }

    data class Banner(
        @field:c_2("interval") var interval: Int = 0,
        @field:c_2("contents") var contents: List<Content>
    ) {
        /**
         * startFrom and endTo default to 0L when not set.
         */
        data class Content(
            @field:c_2("id") var id: Int = 0,
            @field:c_2("type") var type: String? = null,
            @field:c_2("image_url") var imageUrl: String? = null,
            @field:c_2("background_color") var backgroundColor: String? = null,
            @field:c_2("title") var title: String? = null,
            @field:c_2("link") var link: String? = null,
            @field:c_2("button_label") var buttonLabel: String? = null,
            @field:c_2("startdate_at") var startFrom: Long = 0L,
            @field:c_2("enddate_at") var endTo: Long = 0L
        )
    }
}
