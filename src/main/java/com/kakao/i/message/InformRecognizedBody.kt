/*
 * Recognition update whose required type is one of the listed codes (partial, final, wake-up,
 * beginning point, end point, error), with optional text and an integer code that defaults to 0.
 */
package com.kakao.i.message

import com.kakao.i.util.Required

class InformRecognizedBody : DefaultBody() {

    companion object {
        const val TYPE_PARTIAL_RESULT: String = "PARTIAL"
        const val TYPE_FINAL_RESULT: String = "FINAL"
        const val TYPE_WAKE_WORD_VERIFIED: String = "WAKEUP"
        const val TYPE_BEGINNING_POINT_DETECTED: String = "BPD"
        const val TYPE_END_POINT_DETECTED: String = "EPD"
        const val TYPE_ERROR: String = "ERROR"
    }

    @get:Required var type: String? = null
    var text: String? = null
    var code: Int = 0

}
