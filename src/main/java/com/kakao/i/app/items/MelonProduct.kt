/*
 * Binds a product row showing the product's name, its validity range as "start ~ end" in
 * yyyy.MM.dd form, and one text color for both lines. The color is chosen by
 * product.isAvailable(). Both timestamps are parsed with a compact source pattern and reformatted,
 * and any parse failure is tolerated rather than failing the bind.
 */
package com.kakao.i.app.items

import androidx.core.content.res.ResourcesCompat
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.databinding.KakaoiSdkListItemMelonProductBinding
import java.text.SimpleDateFormat
import java.util.Locale

class MelonProduct(val product: MelonProductsResult.Product) : KKAdapter.ViewInjector {

    companion object {
        /**
         * These formatters are shared by all instances rather than created on each bind.
         */
        private val SRC_DATE_FORMAT = SimpleDateFormat("yyyyMMddhhmmss", Locale.US)
        private val DST_DATE_FORMAT = SimpleDateFormat("yyyy.MM.dd", Locale.US)
    }

    override fun inject(viewHolder: KKAdapter.VH) {
        super.inject(viewHolder)

        with(KakaoiSdkListItemMelonProductBinding.bind(viewHolder.itemView)) {
            title.text = product.prodName
            // Each date is converted on its own, and a value that fails to parse becomes an empty
            // string. A good start and a bad end therefore show the start date followed by " ~ "
            // and nothing after it.
            runCatching {
                DST_DATE_FORMAT.format(SRC_DATE_FORMAT.parse(product.validStartDate))
            }.getOrDefault("").let { start ->
                runCatching {
                    DST_DATE_FORMAT.format(SRC_DATE_FORMAT.parse(product.validEndDate))
                }.getOrDefault("").let { end ->
                    dates.text = "$start ~ $end"
                }
            }
            // The title and the dates get the same color, so an unavailable product is drawn
            // entirely in the alternate color.
            val color: Int = if (product.isAvailable()) {
                ResourcesCompat.getColor(root.resources, R.color.kakaoi_sdk_text_color_22, null)
            } else {
                ResourcesCompat.getColor(root.resources, R.color.kakaoi_sdk_text_color_cb, null)
            }
            title.setTextColor(color)
            dates.setTextColor(color)
        }
    }

    override fun layoutId(): Int {
        return R.layout.kakaoi_sdk_list_item_melon_product
    }
}
