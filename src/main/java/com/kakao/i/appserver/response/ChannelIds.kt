/*
 * Response holding a list of channel ids and a ttl value.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class ChannelIds(@SerializedName("ids") var ids: List<String>, @SerializedName("ttl") var ttl: Int = 0) : ApiResult() {
    /**
     * Equality compares only ids and ttl, so the code and messages inherited from ApiResult never
     * affect it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelIds) return false

        if (ids != other.ids) return false
        if (ttl != other.ttl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ids.hashCode()
        // Built from the same two fields equals uses: an ids hash of 1 and a ttl of 5 give 31 + 5
        // = 36.
        result = 31 * result + ttl
        return result
    }

    override fun toString(): String {
        return "ChannelIds(ids=$ids, ttl=$ttl)"
    }


}
