/*
 * Payload reporting a version state. The companion holds the key name versionState and three
 * string values for it.
 */
package com.kakao.i.message

import com.kakao.i.util.Required

class VersionBody : DefaultBody() {
    companion object {
        const val VERSION_STATE = "versionState"
        const val FORCED_UPDATE = "forcedUpdate"
        const val OUT_OF_DATE = "outOfDate"
        const val UP_TO_DATE = "upToDate"
    }

    @get:Required
    var versionState: String? = null
}
