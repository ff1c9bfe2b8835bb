/*
 * Message with header and map body; transient rawMessage is skipped by Gson.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep class ExceptionBody(
    header: Header,
    body: Map<String, Any>
) : Message(header, body) {

    @Transient var rawMessage: String? = null
}
