package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * Only praiseStamp is annotated with c_2, while id is not.
 */
@Keep
internal data class KidPraiseStampBody(

    val id: Long,
    @c_2("praise_stamp")
    val praiseStamp: Boolean

)
