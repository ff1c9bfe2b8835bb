package com.kakao.i.connect.main.player

/**
 * Exact, case-sensitive match; null gives false.
 */
fun String?.isContentsList(): Boolean {
  return this == "SHOW_CONTENT_LIST"
}

fun String?.isMelonSource(): Boolean {
  return this == "melon"
}
