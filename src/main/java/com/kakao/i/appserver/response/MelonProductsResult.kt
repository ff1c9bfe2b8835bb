package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.kakao.i.util.StringUtils
import y9.c_2

@Keep
data class MelonProductsResult(
        @c_2("result")
        var result: Result? = null
) : ApiResult() {
    data class Result(
            @c_2("messageid")
            var messageId: String? = null,
            @c_2("timestamp")
            var timestamp: String? = null,
            @c_2("payload")
            var payload: Payload? = null
    )

    data class Payload(
            @c_2("products")
            var products: List<Product>
    )

    data class Product(
            @c_2("buyNo")
            var buyNo: String? = null,
            @c_2("prodName")
            var prodName: String? = null,
            @c_2("validStartDate")
            var validStartDate: String? = null,
            @c_2("validEndDate")
            var validEndDate: String? = null,
            @c_2("availablePocYn")
            var availablePocYn: String? = null
    ) {

        fun isAvailable() = StringUtils.equals("Y", availablePocYn)
    }

    /**
     * Returns null, not an empty list, when result or payload is absent, so callers must tell the
     * two apart.
     */
    fun getProducts() = result?.payload?.products
    /**
     * False when any level is null or the list is empty, since any() on an empty list is false.
     */
    fun hasAnyAvailableProduct() = result?.payload?.products?.any { it.isAvailable() } ?: false
    fun hasAnyProduct() = result?.payload?.products?.isNotEmpty() ?: false
}
