/*
 * Alarm ringtone payload with three Required getters; reading audioItem before it is set throws.
 */
package com.kakao.i.message

import com.kakao.i.util.Required

class SetAlarmRingtoneBody : DefaultBody() {
    @get:Required
    var action: String? = null
    @get:Required
    var token: String? = null
    @get:Required
    lateinit var audioItem: AudioItem
}
