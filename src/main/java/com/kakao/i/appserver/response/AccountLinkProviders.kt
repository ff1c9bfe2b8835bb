/*
 * Lists providers from the JSON contents array, each with a required name and path plus an
 * optional display name and icon.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class AccountLinkProviders(
        @SerializedName("contents")
        var providers: List<Provider>
) : ApiResult() {
    /**
     * Property names differ from JSON keys here: display_name becomes displayName and icon_url
     * becomes icon.
     */
    data class Provider(
            @SerializedName("name")
            var name: String,
            @SerializedName("path")
            var path: String,
            @SerializedName("display_name")
            var displayName: String? = null,
            @SerializedName("icon_url")
            var icon: String? = null
    )

    /**
     * Constants holding the provider strings melon and talk.
     */
    companion object {
        const val MELON = "melon"
        const val TALK = "talk"
    }
}
