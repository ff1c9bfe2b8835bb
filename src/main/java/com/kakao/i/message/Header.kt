/*
 * Holds a message's type, id and optional dialog request id, serialized by Gson under those names.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep class Header @JvmOverloads constructor(
    @SerializedName("type")
    val type: String,
    @SerializedName("messageId")
    val messageId: String? = generateMessageId()
) {

    /**
     * Log label, e.g. type "A" with id "x" gives "A / x"; a null id prints "null".
     */
    val tag get() = "$type / $messageId"

    @SerializedName("dialogRequestId")
    var dialogRequestId: String? = null

    override fun toString(): String {
        return "Header(type='$type', messageId=$messageId, dialogRequestId=$dialogRequestId)"
    }

    companion object {
        const val EXTRA_DIALOG_REQUEST_ID = "dialogRequestId"
    }
}
