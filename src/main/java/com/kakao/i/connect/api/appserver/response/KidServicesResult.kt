/*
 * Lists kid service contents, where the list and each field are nullable and default to null.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult

@Keep
data class KidServicesResult(val contents: List<Content>? = null) : ApiResult() {
    @Keep
    data class Content(val title: String? = null,
                       val name: String? = null,
                       val format: String? = null,
                       val data: String? = null)
}
