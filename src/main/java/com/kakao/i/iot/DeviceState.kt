/*
 * Message body carrying a list of endpoint descriptions, fixed at construction.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class DeviceState(val devices: List<EndPoint>) : DefaultBody()
