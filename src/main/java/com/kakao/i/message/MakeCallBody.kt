/*
 * Call request body: a token plus nested data with an optional contact id, phone number and an
 * emergency flag.
 */
package com.kakao.i.message

data class MakeCallBody(

    val token: String,

    val data: Data

) : DefaultBody() {

    data class Data(

        val contactId: String? = null,

        val phoneNum: String? = null,

        val isEmergency: Boolean = false
    ) : DefaultBody()
}
