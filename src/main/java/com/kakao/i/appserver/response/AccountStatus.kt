package com.kakao.i.appserver.response

import y9.c_2

data class AccountStatus(
        @c_2("meta_applications")
        var metaApplications: List<MetaApplication> = emptyList()
) : ApiResult() {
    /**
     * name and displayName are required, and registration defaults to false. metaApplications
     * above defaults to an empty list.
     */
    data class MetaApplication(
            @c_2("name")
            var name: String,
            @c_2("display_name")
            var displayName: String,
            @c_2("registration")
            var registration: Boolean = false
    ) : ApiResult()
}
