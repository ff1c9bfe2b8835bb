/*
 * Wraps an optional BadgeStampSheet, null by default, in the common ApiResult response.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult

@Keep
data class BadgeStampSheetResult(
    val badgeSheetInfo: BadgeStampSheet? = null
) : ApiResult()
