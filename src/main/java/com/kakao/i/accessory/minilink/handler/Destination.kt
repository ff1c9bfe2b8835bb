package com.kakao.i.accessory.minilink.handler

/**
 * Which bonded accessories an IoT Destroy directive is for: all of them when the directive names
 * no endpoint, otherwise the one whose serial number is the endpoint id.
 */
sealed class Destination {

    object All : Destination()

    class Serial(val value: String) : Destination()

    companion object {
        fun of(endpointId: String?): Destination =
            if (endpointId.isNullOrEmpty()) All else Serial(endpointId)
    }
}
