package com.kakao.i.appserver.response

import y9.c_2

data class AccountLinkProviders(
        @c_2("contents")
        var providers: List<Provider>
) : ApiResult() {
    /**
     * name and path are required. displayName and icon may be null, so display code needs a
     * fallback.
     */
    data class Provider(
            @c_2("name")
            var name: String,
            @c_2("path")
            var path: String,
            @c_2("display_name")
            var displayName: String? = null,
            @c_2("icon_url")
            var icon: String? = null
    )

    companion object {
        const val MELON = "melon"
        const val TALK = "talk"
    }
}
