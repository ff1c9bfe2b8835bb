/*
 * Carries the endpoint type, optional subtype and DiscoverInfo of a ProceedDiscovery message,
 * which IoT routes by endpointType.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody
import com.google.gson.annotations.SerializedName

@Keep
class ProceedDiscoveryBody : DefaultBody() {

    @Keep
    class DiscoverInfo {
        var salt = ""

        @SerializedName("seed")
        var seedList = mutableListOf<String>()

        var icon = ""
        override fun toString(): String {
            return "DiscoverInfo(" +
                    "salt='$salt', " +
                    "seedList=${seedList.joinToString(",", "(", ")") { it }}, " +
                    "icon='$icon'" +
                    ")"
        }
    }

    /**
     * lateinit, so the toString below throws if endpointType or discoveryInfo was never set.
     */
    lateinit var endpointType: String
    var endpointSubtype: String? = null
    lateinit var discoveryInfo: DiscoverInfo
    override fun toString(): String {
        return "endpointType = $endpointType ,endpointSubtype = $endpointSubtype ,discoveryInfo = $discoveryInfo"
    }
}
