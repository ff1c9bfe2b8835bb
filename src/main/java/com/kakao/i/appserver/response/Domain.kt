/*
 * Maps one domain entry from snake_case JSON keys through Gson.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * The non-null name and recommendationList have no defaults, so both must be passed when building
 * one in Kotlin.
 */
data class Domain(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String,
    @SerializedName("label") var label: String? = null,
    @SerializedName("recommendation_list") var recommendationList: List<Recommend>,
    @SerializedName("position") var position: Int = 0,
    @SerializedName("on_icon_url") var iconUrlOn: String? = null,
    @SerializedName("off_icon_url") var iconUrlOff: String? = null,
    @SerializedName("coming_soon") var comingSoon: Boolean = false,
    @SerializedName("new_badge") var newBadge: Boolean = false
) : ApiResult()
