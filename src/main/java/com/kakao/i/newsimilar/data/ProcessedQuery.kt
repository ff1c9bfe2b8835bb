/*
 * Holds a query's normalized text alongside its keystroke string.
 */
package com.kakao.i.newsimilar.data

data class ProcessedQuery(
    val normalized: String,
    val keystroke: String
)
