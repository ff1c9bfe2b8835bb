/*
 * Exception carrying only a message; Keep preserves it during code shrinking.
 */
package com.kakao.i.similar

import androidx.annotation.Keep

@Keep
class SimilarLibException(message: String) : Exception(message)
