package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class HandleStateRefreshedBody : Body() {
    lateinit var target: Target
    /**
     * lateinit, unlike DeviceState, where devices is always supplied at construction.
     */
    lateinit var devices: List<EndPoint>
}
