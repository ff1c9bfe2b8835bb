/*
 * Reports a failed destroy for an endpoint and target: required code, optional message.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class HandleDestroyFailedBody : DefaultBody() {
    lateinit var endpointId: String
    lateinit var endpointType: String
    var message: String? = null
    lateinit var code: String
    lateinit var target: Target
}
