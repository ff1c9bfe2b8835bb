/*
 * Wraps the device array that arrives under the JSON key contents.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class DeviceList(
        @SerializedName("contents") var devices: List<Device>
) : ApiResult()
