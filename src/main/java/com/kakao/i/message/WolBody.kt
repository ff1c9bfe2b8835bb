/*
 * Payload carrying a token and optional data. The data holds a list of key/value properties, each
 * named in JSON exactly as in Kotlin.
 */
package com.kakao.i.message

import com.google.gson.annotations.SerializedName

class WolBody : DefaultBody() {
    @field:SerializedName("data")
    var data: Data? = null
    @field:SerializedName("token")
    var token: String? = null

    class Data {
        @field:SerializedName("properties")
        var properties: List<Property> = emptyList()
    }

    class Property {
        @field:SerializedName("key")
        var key: String? = null
        @field:SerializedName("value")
        var value: String? = null
    }
}
