package com.kakao.i.appserver.response

import androidx.annotation.StringDef
import y9.c_2

data class ProviderActivationResult(
        @c_2("contents") var providers: List<Provider> = emptyList()
) : ApiResult() {
    data class Provider(
            @c_2("name") var name: String,
            @c_2("state") var state: String? = null
    ) {
        companion object {
            const val STATE_UNLINKED = "unlinked"
            const val STATE_ACTIVE = "active"
            const val STATE_INACTIVE = "inactive"
        }

        /**
         * Lint-only check. state is a plain nullable String, so null or any other value is kept as
         * is.
         */
        @StringDef(STATE_UNLINKED, STATE_ACTIVE, STATE_INACTIVE)
        @Retention(AnnotationRetention.SOURCE)
        annotation class State
    }
}
