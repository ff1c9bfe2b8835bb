/*
 * Signals that more contacts were read than the loader allows.
 */
package com.kakao.i.ext.call

import androidx.annotation.Keep

@Keep
class ContactsSizeLimitExceededException(message: String) : Exception(message)
