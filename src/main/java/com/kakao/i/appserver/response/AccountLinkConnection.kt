package com.kakao.i.appserver.response

import y9.c_2

data class AccountLinkConnection(
        @c_2("contents")
        var connections: List<Connection>
) : ApiResult() {
    /**
     * Every field has a default, so a Connection can be built empty: not connected, single, count
     * 0.
     */
    data class Connection(
            @c_2("name")
            var name: String? = null,
            @c_2("connected")
            var connected: Boolean = false,
            @c_2("is_multiple")
            var isMultiple: Boolean = false,
            @c_2("instance_count")
            var count: Int = 0
    )
}
