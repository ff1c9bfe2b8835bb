/*
 * Carries one quick button setting's display name from an API response.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class QuickButtonSettingResponse(
        @SerializedName("display_name") val displayName: String
): ApiResult()
