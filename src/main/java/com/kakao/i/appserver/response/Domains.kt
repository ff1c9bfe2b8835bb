/*
 * Wraps the list of domains found under the JSON key contents.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Domains(
    @SerializedName("contents") var domainList: MutableList<Domain>
) : ApiResult()
