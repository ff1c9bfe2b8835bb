/*
 * Describes notification subscriptions: each Filter reads the JSON flag enabled into selected and
 * may carry a Notice whose NoticeMessage entries pair an icon with lines of text.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

@Keep
class NotiSubscriptionsResult : ApiResult() {

    @SerializedName("subscriptions")
    var subscriptions: List<Filter>? = null

    @Keep
    class Filter(
        val id: Int,
        val name: String?,
        val description: String?,
        val type: String,
        @SerializedName("icon_url") val iconUrl: ImageUrl,
        @SerializedName("enabled") val selected: Boolean = false,
        val notice: Notice?
    )

    /**
     * This nested Notice is a different type from the top-level Notice response class in the same
     * package.
     */
    @Keep
    class Notice(
        val title: String?,
        val messages: List<NoticeMessage>?
    )

    @Keep
    class NoticeMessage(
        val title: String?,
        @SerializedName("icon_url") val iconUrl: ImageUrl,
        val messages: List<String>?
    )
}
