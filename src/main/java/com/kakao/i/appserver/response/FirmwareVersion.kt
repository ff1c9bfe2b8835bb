/*
 * Pairs a product type id with an optional url, mapped from JSON by Gson.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class FirmwareVersion(
    @SerializedName("product_type_id") var productTypeId: Int = 0,
    @SerializedName("url") var url: String? = null
) : ApiResult()
