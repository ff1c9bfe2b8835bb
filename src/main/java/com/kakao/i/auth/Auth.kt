/*
 * Base credential holder whose getters return null and whose activate does nothing; it serves as
 * the NONE state, and subclasses override these members.
 */
package com.kakao.i.auth

import com.kakao.i.KakaoI

internal open class Auth(protected val delegate: AuthDelegate, val type: AuthType) {

    open val appUserId: Long?
        get() = null

    open val accessToken: String?
        get() = null

    open val refreshToken: String?
        get() = null

    open fun activate(callback: KakaoI.OnCheckCallback?) {
    }
}
