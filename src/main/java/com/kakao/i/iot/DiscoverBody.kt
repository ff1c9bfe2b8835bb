package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class DiscoverBody : Body() {
    /**
     * endpointType is lateinit and throws if read before assignment; endPointSubtype may stay
     * null.
     */
    lateinit var endpointType: String
    var endPointSubtype: String? = null
}
