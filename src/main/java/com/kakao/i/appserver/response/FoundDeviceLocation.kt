package com.kakao.i.appserver.response

import json.JsonKey

/**
 * Longitude comes before latitude here, so positional construction must follow this order.
 */
data class FoundDeviceLocation(
    @JsonKey("longitude") var longitude: Double = 0.0,
    @JsonKey("latitude") var latitude: Double = 0.0,
    @JsonKey("address") var address: String,
    @JsonKey("display_address") var displayAddress: String,
    @JsonKey("unknown") var unknownAddress: Boolean = false
) : ApiResult()
