/*
 * Holds one wake-up word that Gson writes under the "wakeUpWord" key.
 */
package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CheckWakeWord(@SerializedName("wakeUpWord") val wakeUpWord: String)
