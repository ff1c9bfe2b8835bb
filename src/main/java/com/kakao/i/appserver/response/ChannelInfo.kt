/*
 * Response pairing a channel id with its data string.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class ChannelInfo(@SerializedName("id") var id: String, @SerializedName("data") var data: String) : ApiResult() {

    /**
     * Only id and data are compared, so the inherited code and messages from ApiResult play no
     * part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelInfo) return false

        if (id != other.id) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Built from the same fields as equals: an id hash of 2 and a data hash of 3 give 62 + 3 =
        // 65.
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChannelInfo(id=$id, data=$data)"
    }
}
