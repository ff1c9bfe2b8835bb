/*
 * Builds the JSON request body listing the term types to fetch, wrapping each string as an object
 * with a term_type key.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetServiceTermsBody(
    @field:SerializedName("capabilities")
    var capabilityLst: List<TermTypeBody>
) {
    companion object {
        /**
         * Keeps the argument order and any duplicates, and with no arguments the capabilities
         * array is empty.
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
        @field:SerializedName("term_type") val termType: String
    )
}
