package com.kakao.i.appserver.response

import y9.c_2

/**
 * Both fields default to null, which also gives a no-arg constructor.
 */
data class Xoauth(@field:c_2("client_id")
                  var clientId: String? = null,
                  @field:c_2("secret")
                  var secret: String? = null) {
}
