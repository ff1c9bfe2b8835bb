/*
 * Lists meta applications from meta_applications, each with a name, a display name and a
 * registration flag defaulting to false.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class AccountStatus(
        @SerializedName("meta_applications")
        var metaApplications: List<MetaApplication> = emptyList()
) : ApiResult() {
    /**
     * Each entry also extends ApiResult.
     */
    data class MetaApplication(
            @SerializedName("name")
            var name: String,
            @SerializedName("display_name")
            var displayName: String,
            @SerializedName("registration")
            var registration: Boolean = false
    ) : ApiResult()
}
