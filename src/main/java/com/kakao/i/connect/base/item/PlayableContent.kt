/*
 * Holds one playable entry's display data; only name is non-null.
 */
package com.kakao.i.connect.base.item

data class PlayableContent(
    val name: String,
    val imageUrl: String?,
    val duration: String?,
    val actionUrl: String?
)
