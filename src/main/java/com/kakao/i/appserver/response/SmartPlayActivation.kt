/*
 * Maps the enable and activation flags of a response onto isEnabled and isActivated.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class SmartPlayActivation(
        @SerializedName("enable")
        var isEnabled: Boolean,
        @SerializedName("activation")
        var isActivated: Boolean
) : ApiResult()
