/*
 * State-refresh result listing endpoints for a target; both must be set before reading.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class HandleStateRefreshedBody : DefaultBody() {
    lateinit var target: Target
    lateinit var devices: List<EndPoint>
}
