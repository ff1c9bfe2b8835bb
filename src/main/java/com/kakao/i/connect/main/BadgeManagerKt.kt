/*
 * Extension shortcuts that let a Badge call BadgeManager directly.
 */
@file:JvmName("BadgeManagerKt")

package com.kakao.i.connect.main

import com.kakao.i.connect.util.Badge

fun Badge.clear() {
    BadgeManager.clear(this)
}

fun Badge.shouldShow(): Boolean = BadgeManager.shouldShow(this)
