package com.kakao.i.message

import androidx.annotation.Keep

/**
 * The state a registered component provides, sent with each event.
 */
@Keep class ComponentState(
    header: Header,
    body: Body
) : Message(header, body), State
