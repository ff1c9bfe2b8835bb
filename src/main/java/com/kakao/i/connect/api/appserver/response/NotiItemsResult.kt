/*
 * Holds notifications that arrive as a list of groups under the JSON key reloaded_noti_items, and
 * counts them across all groups.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

@Keep
class NotiItemsResult : ApiResult() {

    @SerializedName("reloaded_noti_items")
    var items: List<List<Noti>?>? = null

    /**
     * For [[a, b], null, [c]], size() is 3 and isEmpty is false; a null items list gives 0, so
     * isEmpty is true.
     */
    val isEmpty get() = size() == 0

    // Total number of notifications across all groups; null groups count as empty.
    fun size(): Int = items?.fold(0) { total, list -> total + (list?.size ?: 0) } ?: 0

    /**
     * The fields id and name have no SerializedName, so their JSON keys must match these property
     * names.
     */
    @Keep
    class Noti(
        val id: Int,
        val name: String,
        @SerializedName("unread") val isUnRead: Boolean,
        @SerializedName("abstract_displayable_message") val message: String,
        @SerializedName("icon_url") val iconUrl: IconUrl,
        @SerializedName("published_at") val published: String,
        @SerializedName("device_names") val deviceNames: List<String>?
    )
}
