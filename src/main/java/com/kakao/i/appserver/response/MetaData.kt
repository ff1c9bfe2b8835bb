/*
 * Wraps the xoauth object of a Gson-parsed metadata reply.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class MetaData(
    @SerializedName(value = "xoauth")
    var xoauth: Xoauth
)
