/*
 * Builds the JSON request body that lists devices for a voice-profile call. createBody turns each
 * Device into a DeviceInfo holding its id string, product type name and profile wuw, and then adds
 * the default transformer value. The nested DeviceInfo type is also read back from responses by
 * VoiceProfileResult.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.Device

@Keep
class DevicesInfoBody(
    @SerializedName("devices_info")
    val deviceInfoList: List<DeviceInfo>,

    @SerializedName("transformer")
    val transformer: String = "HeyKakaoV1.voiceProfile",
) {
    @Keep
    class DeviceInfo(
        @SerializedName("aiid")
        val aiid: String,

        @SerializedName("product_type_name")
        val name: String,

        @SerializedName("wuw")
        val wuw: String,

        @SerializedName("out_of_date")
        val outOfDate: Boolean = false
    )

    companion object {
        /**
         * The output list keeps the input order and size. An empty device list yields an empty
         * devices_info array, and every entry has outOfDate set to false.
         */
        fun createBody(deviceList: List<Device>) : DevicesInfoBody {
            val deviceInfoList: MutableList<DeviceInfo> = ArrayList(deviceList.size)

            for (device in deviceList) {
                deviceInfoList.add(DeviceInfo(aiid = device.idString, name = device.productType.name, wuw = device.deviceProfile.wuw))
            }
            return DevicesInfoBody(deviceInfoList)
        }
    }

}
