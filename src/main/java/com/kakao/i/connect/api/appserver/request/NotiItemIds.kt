/*
 * Carries optional notification ids that Gson writes under "deleteNotiItemIds". Equality compares
 * array contents, because IntArray equality in Kotlin compares references.
 */
package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import java.util.Arrays
import java.util.Objects
import com.google.gson.annotations.SerializedName

@Keep
class NotiItemIds(
    @SerializedName("deleteNotiItemIds")
    val deleteItemIds: IntArray? = null
) {
    /**
     * Two null arrays are equal, and one null with one non-null are not; otherwise the elements
     * are compared in order.
     */
    private fun equals(a: IntArray?, b: IntArray?): Boolean {
        return if (a == null && b == null) {
            true
        } else if (a != null && b != null) {
            a.contentEquals(b)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Hash the array contents so it agrees with the content-based equals
        return Objects.hash(Arrays.hashCode(deleteItemIds))
    }

    override fun equals(other: Any?): Boolean {
        return if (other is NotiItemIds) {
            equals(this.deleteItemIds, other.deleteItemIds)
        } else false
    }
}
