/*
 * Message whose body map can be built from JSON text and read back as a map, a JSON string, or a
 * typed object.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import com.kakao.i.util.JsonUtils
import com.kakao.i.util.isAssignable
import com.kakao.i.util.jsonTo
import com.kakao.i.util.jsonToMap
import com.kakao.i.util.toJson
import timber.log.Timber

@Keep class Instruction(
    header: Header,
    body: Map<String, Any>
) : Message(header, body) {

    /**
     * Uses an empty body when jsonToMap returns null for the given text.
     */
    constructor(
        header: Header,
        bodyJsonString: String
    ) : this(header, JsonUtils.jsonToMap(bodyJsonString) ?: mapOf())

    @Suppress("UNCHECKED_CAST")
    fun <T> getBody(paramType: Class<T>): T {
        // Map-compatible types get bodyAsMap and String gets the body re-encoded as JSON; any
        // other type is converted from the body and logged, and a null conversion throws through
        // !!.
        return when {
            Map::class.java isAssignable paramType -> bodyAsMap as T
            String::class.java isAssignable paramType -> JsonUtils.toJson(body) as T
            else -> JsonUtils.jsonTo(body, paramType)!!.also { Timber.tag("InstructionBody").d("$it") }
        }
    }
}
