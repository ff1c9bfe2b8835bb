/*
 * Gson fills these instance records from the JSON keys named in SerializedName. Because every
 * parameter has a default, a missing key leaves null or zero.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Instance(
    @SerializedName("id_string")
    var idString: String? = null,

    @SerializedName("id_number")
    var idNumber: String? = null,

    @SerializedName("application_type_id")
    var applicationTypeId: Int = 0,

    @SerializedName("status")
    var status: Int = 0,

    @SerializedName("created_at")
    var createdAt: Long = 0
) : ApiResult()
