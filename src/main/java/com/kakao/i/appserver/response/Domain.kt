package com.kakao.i.appserver.response

import json.JsonKey

/**
 * Only name and recommendationList lack defaults, so every construction must supply both.
 */
data class Domain(
    @JsonKey("id") var id: Int = 0,
    @JsonKey("name") var name: String,
    @JsonKey("label") var label: String? = null,
    @JsonKey("recommendation_list") var recommendationList: List<Recommend>,
    @JsonKey("position") var position: Int = 0,
    @JsonKey("on_icon_url") var iconUrlOn: String? = null,
    @JsonKey("off_icon_url") var iconUrlOff: String? = null,
    @JsonKey("coming_soon") var comingSoon: Boolean = false,
    @JsonKey("new_badge") var newBadge: Boolean = false
) : ApiResult()
