/*
 * Destroy message body naming an endpoint by required type, optional subtype, id and token.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class DestroyBody : DefaultBody() {
    lateinit var endpointType: String
    var endpointSubtype: String? = null
    var endpointId: String? = null
    var token: String? = null
}
