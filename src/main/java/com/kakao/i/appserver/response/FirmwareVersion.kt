package com.kakao.i.appserver.response

import json.JsonKey

/**
 * With no arguments, productTypeId is 0 and url is null.
 */
data class FirmwareVersion(
    @JsonKey("product_type_id") var productTypeId: Int = 0,
    @JsonKey("url") var url: String? = null
) : ApiResult()
