package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only praiseStamp is annotated with SerializedName, while id is not.
 */
@Keep
data class KidPraiseStampBody(

    val id: Long,
    @SerializedName("praise_stamp")
    val praiseStamp: Boolean

)
