@file:JvmName("MessageKt")

package com.kakao.i.message

import com.google.gson.h_2
import com.kakao.i.util.JsonUtils

import java.util.UUID

/**
 * Random UUID text, so ids are unique in practice and carry no order.
 */
internal fun generateMessageId() = UUID.randomUUID().toString()

/**
 * Never null: a null conversion gives an empty map.
 */
fun h_2.mapFromJson(): Map<String, Any> {
    return JsonUtils.jsonToMap(this) ?: emptyMap()
}
