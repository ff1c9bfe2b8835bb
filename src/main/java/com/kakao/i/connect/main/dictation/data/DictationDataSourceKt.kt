@file:JvmName("DictationDataSourceKt")

package com.kakao.i.connect.main.dictation.data

// Applies [p] to the success value; a failure is passed through unchanged.
suspend infix fun <A, B, C> j2.a_2<A, B>.flatMap(p: suspend (B) -> k2.a_2<A, C>): k2.a_2<A, C> =
    when (val result = this as k2.a_2<A, B>) {
        is k2.a_2.c_2 -> p(result.c())
        is k2.a_2.b_2 -> result
    }
