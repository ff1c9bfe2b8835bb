/*
 * Converts one raw block map into a typed Block. It returns null for an unknown type or a missing
 * or blank required field, so callers can drop that entry.
 */
@file:JvmName("ChatBubbleHandlerKt")

package com.kakao.i.chatbot.council

internal fun parseBlock(map: Map<String, Any?>): Block? = when (map["type"]) {
    "text" -> (map["text"] as? String)?.takeUnless { it.isBlank() }?.let {
        BlockText(it)
    }

    "image_link" -> (map["url"] as? String)?.takeUnless { it.isBlank() }?.let {
        // A missing or non-numeric size falls back to 0, and fractions are truncated, so 120.7
        // becomes 120.
        val width = map["x-kw-width"]?.let { value -> parseInt(value) } ?: 0
        val height = map["x-kw-height"]?.let { value -> parseInt(value) } ?: 0
        BlockImageLink(it, width, height)
    }

    "button" -> map["text"]?.let { text ->
        (map["action"] as? Map<*, *>)?.let { action ->
            val type = action["type"] ?: return@let null
            // Both action type and value must be present. They are stringified along with text, so
            // a numeric value 3 becomes "3".
            val value = action["value"] ?: return@let null
            BlockButton(
                text.toString(),
                Action(type.toString(), value.toString())
            )
        }
    }

    else -> null
}

private fun parseInt(value: Any): Int? = (value as? Number)?.toInt()
