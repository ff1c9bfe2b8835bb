/*
 * Maps the JSON contents array into Connection entries, each holding a name, a connected flag, a
 * multiple flag and an instance count.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class AccountLinkConnection(
        @SerializedName("contents")
        var connections: List<Connection>
) : ApiResult() {
    /**
     * Property names differ from JSON keys here: is_multiple becomes isMultiple and instance_count
     * becomes count.
     */
    data class Connection(
            @SerializedName("name")
            var name: String? = null,
            @SerializedName("connected")
            var connected: Boolean = false,
            @SerializedName("is_multiple")
            var isMultiple: Boolean = false,
            @SerializedName("instance_count")
            var count: Int = 0
    )
}
