/*
 * Pairs a Header with a string-keyed body map as a Message subtype.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep class Event(
    header: Header,
    body: Map<String, Any>
) : Message(header, body)
