/*
 * Pairs a sanitized phone number with its latest call time. Equality and hashing use only the
 * number, so sets deduplicate by number and ignore dates.
 */
package com.kakao.i.ext.call

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Number(
    var number: String? = null,
    var recentDate: Long? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (Number::class.java != other?.javaClass) return false
        // Two Numbers whose numbers are both null are unequal unless they are the same instance.
        return number != null && number == (other as? Number)?.number
    }

    override fun hashCode(): Int {
        return number.hashCode()
    }
}
