// Stand-in for the login SDK's OAuth error causes (com.kakao.sdk.common.model.AuthErrorCause).
package com.kakao.sdk.common.model

enum class AuthErrorCause {
    InvalidGrant,
    Unauthorized,
    Unknown,
}
