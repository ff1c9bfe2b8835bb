/*
 * Holds the minimum app version, read from the version field nested inside the reply's data
 * object.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class MinAppVersions(
        @SerializedName("data")
        var data: Version
) : ApiResult() {
    data class Version(
            @SerializedName("version")
            var version: String
    )
}
