package com.kakao.i.message

import y9.c_2

class WolBody : DefaultBody() {
    @field:c_2("data")
    var data: Data? = null
    @field:c_2("token")
    var token: String? = null

    class Data {
        @field:c_2("properties")
        var properties: List<Property> = emptyList()
    }

    class Property {
        @field:c_2("key")
        var key: String? = null
        @field:c_2("value")
        var value: String? = null
    }
}
