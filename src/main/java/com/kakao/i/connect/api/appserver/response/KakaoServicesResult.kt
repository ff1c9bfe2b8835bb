/*
 * Wraps the services parsed from the contents key and looks up one service's domain content by
 * name and track source.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

@Keep
class KakaoServicesResult : ApiResult() {

    @field:SerializedName("contents")
    var services: List<KakaoService>? = null

    /**
     * Returns null if no service name matches exactly, if the wrapper or contents are null, or if
     * no source matches.
     */
    fun findDomainContentsInfo(serviceName: String, trackSource: String?): DomainContentsInfo? {
        return (services?.find { service -> service.name == serviceName }
                ?.domainAgentWrapper
                ?.contents
                ?.let { contents ->
                    // A blank track source matches the first entry
                    contents.find { contentsInfo -> trackSource.isNullOrBlank() || contentsInfo.source == trackSource }
                })
    }
}
