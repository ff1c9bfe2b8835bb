package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult

/**
 * Detail page of an SDK application; body is the HTML shown in the web view.
 */
@Keep
data class SdkAppDetailResult(val title: String? = null,
                              val body: String? = null) : ApiResult()
