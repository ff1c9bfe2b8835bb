/*
 * Parses a list of providers under the contents key, each with a name and an optional state
 * string.
 */
package com.kakao.i.appserver.response

import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName

data class ProviderActivationResult(
        @SerializedName("contents") var providers: List<Provider> = emptyList()
) : ApiResult() {
    data class Provider(
            @SerializedName("name") var name: String,
            @SerializedName("state") var state: String? = null
    ) {
        companion object {
            const val STATE_UNLINKED = "unlinked"
            const val STATE_ACTIVE = "active"
            const val STATE_INACTIVE = "inactive"
        }

        /**
         * State checks the constants only at compile time, so a parsed state may still be null or
         * any other string.
         */
        @StringDef(STATE_UNLINKED, STATE_ACTIVE, STATE_INACTIVE)
        @Retention(AnnotationRetention.SOURCE)
        annotation class State
    }
}
