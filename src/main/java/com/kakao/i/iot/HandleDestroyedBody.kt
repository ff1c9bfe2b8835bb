/*
 * Reports a completed destroy for one endpoint, identified by id and type, to a target.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class HandleDestroyedBody : DefaultBody() {
    lateinit var endpointId: String
    lateinit var endpointType: String
    lateinit var target: Target
}
