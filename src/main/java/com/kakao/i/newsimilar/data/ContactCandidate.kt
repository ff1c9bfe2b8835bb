/*
 * Pairs a Contact with its score, edit distance and matched query.
 */
package com.kakao.i.newsimilar.data

data class ContactCandidate(
    val contact: Contact,
    val score: Double,
    val editDistance: Int,
    val matchedQuery: String
)
