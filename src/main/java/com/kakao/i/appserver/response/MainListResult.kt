/*
 * Models a JSON list response for Gson, where each annotation on a backing field ties a property
 * to its JSON key. The top level holds up to five sections. Each section pairs an interval with a
 * list of its own Content type. Nothing here checks the parsed values.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * Every section property is nullable and defaults to null, so a section whose key is missing from
 * the response stays null and must be checked before its contents are read.
 */
data class MainListResult(
    @field:SerializedName("main_notice") var notice: Notice? = null,
    @field:SerializedName("main_inhouse_app") var inhouseApp: Service? = null,
    @field:SerializedName("main_plugin_service") var plugin: Service? = null,
    @field:SerializedName("main_card") var cards: Cards? = null,
    @field:SerializedName("banner") var banner: Banner? = null
) : ApiResult() {
    /**
     * interval stays 0 when its key is missing, and contents keeps the entries in the order of the
     * JSON array.
     */
    data class Notice(
        @field:SerializedName("interval") var interval: Int = 0,
        @field:SerializedName("contents") var contents: List<Content>
    ) {
        /**
         * new_badge is a Boolean here, so the JSON must send true or false.
         */
        data class Content(
            @field:SerializedName("id") var id: String? = null,
            @field:SerializedName("title") var title: String? = null,
            @field:SerializedName("new_badge") var newBadge: Boolean = false,
            @field:SerializedName("link") var link: String? = null
        )
    }

    data class Service(
        @field:SerializedName("interval") var interval: Int = 0,
        @field:SerializedName("contents") var contents: List<Content>
    ) {
        data class Content(
            @field:SerializedName("id") var id: String? = null,
            @field:SerializedName("type") var type: String? = null,
            @field:SerializedName("title") var title: String? = null,
            @field:SerializedName("message") var message: String? = null,
            @field:SerializedName("new_badge") var newBadge: Boolean = false,
            @field:SerializedName("link") var link: String? = null,
            @field:SerializedName("on_icon_url") var onIconUrl: String? = null,
            @field:SerializedName("off_icon_url") var offIconUrl: String? = null
        )
    }

    data class Cards(
        @field:SerializedName("interval") var interval: Int = 0,
        @field:SerializedName("contents") var contents: List<Content>
    ) {
        /**
         * Unlike the Notice and Service entries, id and new_badge are Ints, so the JSON must send
         * numbers; a boolean new_badge makes Gson fail to parse.
         */
        data class Content(
            @field:SerializedName("id") var id: Int = 0,
            @field:SerializedName("title") var title: String? = null,
            @field:SerializedName("message") var message: String? = null,
            @field:SerializedName("type") var type: String? = null,
            @field:SerializedName("position") var position: Int = 0,
            @field:SerializedName("new_badge") var newBadge: Int = 0
        )
    }

    data class Banner(
        @field:SerializedName("interval") var interval: Int = 0,
        @field:SerializedName("contents") var contents: List<Content>
    ) {
        /**
         * startdate_at and enddate_at are read as raw Long numbers into startFrom and endTo, with
         * no unit or time zone applied. A missing key leaves 0.
         */
        data class Content(
            @field:SerializedName("id") var id: Int = 0,
            @field:SerializedName("type") var type: String? = null,
            @field:SerializedName("image_url") var imageUrl: String? = null,
            @field:SerializedName("background_color") var backgroundColor: String? = null,
            @field:SerializedName("title") var title: String? = null,
            @field:SerializedName("link") var link: String? = null,
            @field:SerializedName("button_label") var buttonLabel: String? = null,
            @field:SerializedName("startdate_at") var startFrom: Long = 0L,
            @field:SerializedName("enddate_at") var endTo: Long = 0L
        )
    }
}
