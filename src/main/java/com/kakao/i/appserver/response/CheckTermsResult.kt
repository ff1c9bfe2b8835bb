package com.kakao.i.appserver.response

import androidx.annotation.Keep
import json.JsonKey

/**
 * Default false, so an unset value reads as not approved.
 */
@Keep
data class CheckTermsResult(@JsonKey("approved") var approved: Boolean = false): ApiResult()
