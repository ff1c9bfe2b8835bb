/*
 * Gson-mapped application group whose name, display name and tag are all declared as non-null
 * Strings.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class MetaApplicationGroup(
    @SerializedName(value = "name")
    var name: String,
    @SerializedName(value = "display_name")
    var displayName: String,
    @SerializedName(value = "tag")
    var tag: String
) : ApiResult()
