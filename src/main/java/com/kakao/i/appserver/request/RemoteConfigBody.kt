/*
 * Lists config names to request, which stay null and absent until set.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RemoteConfigBody(
    @field:SerializedName("names")
    var names: Array<String>? = null
)
