/*
 * Models a purchased-product list reply that Gson builds from the nested result, payload and
 * products objects. The helper methods walk that chain with safe calls, so a missing level reads
 * as having no products rather than failing.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.kakao.i.util.StringUtils
import com.google.gson.annotations.SerializedName

@Keep
data class MelonProductsResult(
        @SerializedName("result")
        var result: Result? = null
) : ApiResult() {
    data class Result(
            @SerializedName("messageid")
            var messageId: String? = null,
            @SerializedName("timestamp")
            var timestamp: String? = null,
            @SerializedName("payload")
            var payload: Payload? = null
    )

    data class Payload(
            @SerializedName("products")
            var products: List<Product>
    )

    data class Product(
            @SerializedName("buyNo")
            var buyNo: String? = null,
            @SerializedName("prodName")
            var prodName: String? = null,
            @SerializedName("validStartDate")
            var validStartDate: String? = null,
            @SerializedName("validEndDate")
            var validEndDate: String? = null,
            @SerializedName("availablePocYn")
            var availablePocYn: String? = null
    ) {

        /**
         * A product's availability comes from comparing availablePocYn with "Y" through
         * StringUtils.equals.
         */
        fun isAvailable() = StringUtils.equals("Y", availablePocYn)
    }

    fun getProducts() = result?.payload?.products
    /**
     * A null result, payload or products gives false, and an empty list also gives false because
     * any finds no match.
     */
    fun hasAnyAvailableProduct() = result?.payload?.products?.any { it.isAvailable() } ?: false
    /**
     * Counts products whatever their availability flag, so it can be true while
     * hasAnyAvailableProduct is false.
     */
    fun hasAnyProduct() = result?.payload?.products?.isNotEmpty() ?: false
}
