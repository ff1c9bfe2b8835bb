/*
 * Signals misuse of the similarity module, such as querying before init.
 */
package com.kakao.i.newsimilar

import androidx.annotation.Keep

@Keep
class SimilarLibException(message: String) : Exception(message)
