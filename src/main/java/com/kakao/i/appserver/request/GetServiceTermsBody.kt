package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

@Keep
class GetServiceTermsBody(
    @field:c_2("capabilities")
    var capabilityLst: List<TermTypeBody>
) {
    companion object {
        /**
         * Wraps each term type in its own TermTypeBody in argument order. No arguments give an
         * empty list.
         */
        fun newInstance(vararg termTypes: String): GetServiceTermsBody {
            val capabilityLst: MutableList<TermTypeBody> = ArrayList(termTypes.size)
            for (termType in termTypes) {
                capabilityLst.add(TermTypeBody(termType))
            }
            return GetServiceTermsBody(capabilityLst)
        }
    }

    class TermTypeBody(
        @field:c_2("term_type") val termType: String
    )
}
