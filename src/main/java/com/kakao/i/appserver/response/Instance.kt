package com.kakao.i.appserver.response

import y9.c_2

/**
 * All fields have defaults: absent strings stay null and absent numbers stay 0.
 */
data class Instance(
    @c_2("id_string")
    var idString: String? = null,

    @c_2("id_number")
    var idNumber: String? = null,

    @c_2("application_type_id")
    var applicationTypeId: Int = 0,

    @c_2("status")
    var status: Int = 0,

    @c_2("created_at")
    var createdAt: Long = 0
) : ApiResult()
