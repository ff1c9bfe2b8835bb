package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class RefreshDeviceStateBody : Body() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var endpoints: Array<SimpleEndPoint>
}
