// Stand-in for the analytics SDK's global settings (com.kakao.tiara.TiaraSettings), built with
// the names its callers use: TiaraSettings.b_2() is the builder, h(seconds) the session timeout,
// i(flag) an on/off option, g() builds.
@file:Suppress("ClassName")

package com.kakao.tiara

class TiaraSettings private constructor(val sessionTimeoutSeconds: Int, val enabledOption: Boolean) {

    class b_2 {
        private var sessionTimeoutSeconds = 0
        private var enabledOption = false

        fun h(seconds: Int) = apply { sessionTimeoutSeconds = seconds }
        fun i(flag: Boolean) = apply { enabledOption = flag }
        fun g() = TiaraSettings(sessionTimeoutSeconds, enabledOption)
    }
}
