/*
 * Holds a four-part numeric version parsed leniently from a dotted string, orders versions part by
 * part from major to build, and prints them in dotted form.
 */
package com.kakao.i.accessory

import android.os.Parcelable

import java.util.regex.Pattern

import kotlinx.parcelize.Parcelize

@Parcelize
data class Version(
    private val major: Int = 0,
    private val minor: Int = 0,
    private val patch: Int = 0,
    private val build: Int = 0
) : Comparable<Version>, Parcelable {
    companion object {
        /**
         * A sentinel above every parsed version; toString prints a fixed label for it.
         */
        val MAX = Version(Int.MAX_VALUE, Int.MAX_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)

        // Reads the first run of digits in the segment, 0 if there is none or it does not fit an Int
        private fun parse(value: String?): Int {
            var number = 0
            value?.also {
                val m = Pattern.compile("\\d+").matcher(it)
                if (m.find()) {
                    number = it.substring(m.start(), m.end()).toIntOrNull() ?: 0
                }
            }
            return number
        }

        fun from(version: String?): Version {
            // Parts beyond the fourth are dropped and missing ones become 0, so 2.1-beta gives
            // 2.1.0.0.
            val values = version?.split(".")?.take(4)

            return Version(
                major = parse(values?.getOrNull(0)),
                minor = parse(values?.getOrNull(1)),
                patch = parse(values?.getOrNull(2)),
                build = parse(values?.getOrNull(3))
            )
        }
    }

    override fun toString(): String = when (this) {
        MAX -> "커스텀 설치 이미지"
        else -> buildString {
            append("$major.$minor.$patch")
            if (build > 0) append(".$build")
        }
    }

    override fun compareTo(other: Version): Int =
        when {
            major == other.major && minor == other.minor && patch == other.patch && build == other.build -> 0
            major <= other.major && (major != other.major || minor <= other.minor) &&
                    (major != other.major || minor != other.minor || patch <= other.patch) &&
                    (major != other.major || minor != other.minor || patch != other.patch || build <= other.build) -> -1
            else -> 1
        }
}
