// Stand-in for the analytics SDK's tracker configuration (com.kakao.tiara.TrackerConfig), built
// with the names its callers use: TrackerConfig.b_2() is the builder, u(appKey), r(n) and s(n)
// two numeric options, t() builds.
@file:Suppress("ClassName")

package com.kakao.tiara

class TrackerConfig private constructor(val appKey: String?, val optionR: Int, val optionS: Int) {

    class b_2 {
        private var appKey: String? = null
        private var optionR = 0
        private var optionS = 0

        fun u(appKey: String?) = apply { this.appKey = appKey }
        fun r(value: Int) = apply { optionR = value }
        fun s(value: Int) = apply { optionS = value }
        fun t() = TrackerConfig(appKey, optionR, optionS)
    }
}
