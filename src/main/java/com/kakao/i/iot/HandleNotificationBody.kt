package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class HandleNotificationBody : Body() {
    /**
     * Defaults to an empty list, so reading events never throws, unlike the lateinit fields.
     */
    var events: List<Event> = emptyList()
    lateinit var endpointId: String
    lateinit var endpointType: String
    lateinit var target: Target
}
