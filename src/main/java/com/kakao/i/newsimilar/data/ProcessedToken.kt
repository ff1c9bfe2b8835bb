/*
 * Holds a token's text alongside its keystroke string, compared by value.
 */
package com.kakao.i.newsimilar.data

data class ProcessedToken(
    val text: String,
    val keystroke: String
)
