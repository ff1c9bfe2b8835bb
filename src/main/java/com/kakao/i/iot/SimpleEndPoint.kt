/*
 * Gson-mapped endpoint whose type is required and whose id and subtype may be null.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SimpleEndPoint {
    @SerializedName("endpointType")
    lateinit var endpointType: String

    @SerializedName("endpointId")
    var endpointId: String? = null

    var endpointSubtype: String? = null
}
