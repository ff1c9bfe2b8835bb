/*
 * Helpers giving random UUID message ids and JSON-to-map conversion that falls back to an empty
 * map.
 */
@file:JvmName("MessageKt")

package com.kakao.i.message

import com.google.gson.JsonElement
import com.kakao.i.util.JsonUtils

import java.util.UUID

internal fun generateMessageId() = UUID.randomUUID().toString()

fun JsonElement.mapFromJson(): Map<String, Any> {
    return JsonUtils.jsonToMap(this) ?: emptyMap()
}
