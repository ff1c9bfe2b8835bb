/*
 * Lets an implementing type report whether it has a wake word.
 */
package com.kakao.i.master

import androidx.annotation.Keep

@Keep
interface HasWakeWord {
    val hasWakeWord: Boolean
}
