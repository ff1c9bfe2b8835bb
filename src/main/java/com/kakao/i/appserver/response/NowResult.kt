package com.kakao.i.appserver.response

import y9.c_2

/**
 * Both date-times stay unparsed strings, and only the epoch value is numeric.
 */
data class NowResult(
        @c_2("local_date_time") val localDateTime: String,
        @c_2("utc_date_time") val utcDateTime: String,
        @c_2("unix_epoch") val unixEpochTime: Long
) : ApiResult()
