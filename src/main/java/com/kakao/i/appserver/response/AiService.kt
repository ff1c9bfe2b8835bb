/*
 * Identifies a service by an optional display name, id and name, and carries an optional MetaData
 * read from the metadata key.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class AiService(
        @SerializedName("display_name")
        var displayName: String? = null,
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name")
        var name: String? = null,

        @SerializedName("metadata")
        var metaData: MetaData? = null
) : ApiResult()
