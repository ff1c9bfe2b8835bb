package com.kakao.i.appserver.response

import androidx.annotation.Keep
import json.JsonKey

/**
 * Both fields are non-null with no defaults, unlike CheckTermsResult.
 */
@Keep
data class CheckUnderAgeResult(
    @JsonKey("guardian_url") var guardianUrl: String,
    @JsonKey("under_age") var underAge: Boolean
) : ApiResult()
