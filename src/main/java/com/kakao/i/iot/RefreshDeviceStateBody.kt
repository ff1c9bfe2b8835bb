/*
 * Message body holding the endpoint array, which must be assigned before it is read, and an
 * optional token.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class RefreshDeviceStateBody : DefaultBody() {
    lateinit var endpoints: Array<SimpleEndPoint>
    var token: String? = null
}
