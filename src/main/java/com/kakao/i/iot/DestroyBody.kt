package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class DestroyBody : Body() {
    /**
     * lateinit: reading endpointType before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var endpointType: String
    var endpointSubtype: String? = null
    var endpointId: String? = null
}
