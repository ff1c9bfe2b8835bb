package com.kakao.i.appserver.response

import json.JsonKey

/**
 * domainList is mutable, so holders can edit it in place.
 */
data class Domains(
    @JsonKey("contents") var domainList: MutableList<Domain>
) : ApiResult()
