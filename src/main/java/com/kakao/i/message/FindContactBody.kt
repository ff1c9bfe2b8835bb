/*
 * Body holding a token and nested Data; receiver defaults to empty.
 */
package com.kakao.i.message

data class FindContactBody(
    val token: String,
    val data: Data
) : DefaultBody() {

    data class Data(val receiver: String = "", val field: String? = null): DefaultBody()
}
