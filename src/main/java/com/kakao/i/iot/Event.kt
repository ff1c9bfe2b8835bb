/*
 * Event with a type string and an untyped map body, used as HandleNotificationBody's list element.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class Event(val type: String, val body: Map<String, Any>)
