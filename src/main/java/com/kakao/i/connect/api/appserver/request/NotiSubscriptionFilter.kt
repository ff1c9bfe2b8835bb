/*
 * Holds an id, a type and an enabled string, with value equality and a matching hash over all
 * three fields.
 */
package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import java.util.Objects

@Keep
class NotiSubscriptionFilter(
    val id: Int,
    val type: String,
    val enabled: String
) {

    override fun equals(other: Any?): Boolean {
        return other is NotiSubscriptionFilter &&
            id == other.id && type == other.type && enabled == other.enabled
    }

    override fun hashCode(): Int {
        return Objects.hash(id, type, enabled)
    }
}
