/*
 * Lets an implementing type expose a mood as an optional string.
 */
package com.kakao.i.master

import androidx.annotation.Keep

@Keep
interface HasMoodState {
    val mood: String?
}
