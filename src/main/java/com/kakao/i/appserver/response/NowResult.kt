/*
 * Server clock reply giving the current time as local and UTC strings plus a Unix epoch number.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class NowResult(
        @SerializedName("local_date_time") val localDateTime: String,
        @SerializedName("utc_date_time") val utcDateTime: String,
        @SerializedName("unix_epoch") val unixEpochTime: Long
) : ApiResult()
