/*
 * Expression helpers: elze falls back when a value is null, and then yields null when the
 * condition is false.
 */
package com.kakao.i.extension

fun <T> elze(value: T?, action: () -> T): T {
    return value ?: action()
}

fun <T> then(condition: Boolean, action: () -> T): T? {
    return if (condition) action() else null
}
