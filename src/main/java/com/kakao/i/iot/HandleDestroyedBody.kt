package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class HandleDestroyedBody : Body() {
    /**
     * All three fields are lateinit and throw if read before assignment.
     */
    lateinit var endpointId: String
    lateinit var endpointType: String
    lateinit var target: Target
}
