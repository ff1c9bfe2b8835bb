package com.kakao.i.message

import androidx.annotation.Keep

/**
 * A state set from outside that stands in for the provided one of the same type.
 */
@Keep class CustomState(
    header: Header,
    body: Map<String, *>
) : Message(header, body), State
