/*
 * Carries a client_id and secret pair, which Gson serializes under those JSON keys.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Xoauth(@field:SerializedName("client_id")
                  var clientId: String? = null,
                  @field:SerializedName("secret")
                  var secret: String? = null) {
}
