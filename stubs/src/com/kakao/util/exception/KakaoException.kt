// Stand-in for the legacy login SDK's exception (com.kakao.util.exception.KakaoException): an
// error type and a message. isCancledOperation is spelled as its callers spell it.
package com.kakao.util.exception

class KakaoException(val errorType: ErrorType, message: String?) : RuntimeException(message) {

    enum class ErrorType {
        CANCELED_OPERATION,
        AUTHORIZATION_FAILED,
        UNSPECIFIED_ERROR,
    }

    val isCancledOperation: Boolean
        get() = errorType == ErrorType.CANCELED_OPERATION
}
