/*
 * Notification for one endpoint and target, carrying a list of events that is empty by default.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class HandleNotificationBody : DefaultBody() {
    var events: List<Event> = emptyList()
    lateinit var endpointId: String
    lateinit var endpointType: String
    lateinit var target: Target
}
