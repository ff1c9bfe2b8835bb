/*
 * Binds one Melon product row showing the name and a validity period, both greyed out when the
 * product is not available. The dates are reparsed from a compact timestamp pattern into a dotted
 * year.month.day form through two shared formatters.
 */
package com.kakao.i.connect.service.inhouse

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemMelonProductBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

internal class MelonProduct(private val product: MelonProductsResult.Product) :
    SettingsAdapter.ViewInjector<ListItemMelonProductBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemMelonProductBinding =
        ListItemMelonProductBinding::inflate

    @SuppressLint("SetTextI18n")
    override fun inject(binding: ListItemMelonProductBinding) {
        // Available products use the primary and secondary colours; unavailable ones use the
        // inactive colour for both lines.
        val textPrimary = ContextCompat.getColor(
            binding.root.context,
            if (product.isAvailable()) R.color.textColorPrimary else R.color.textColorInactive
        )
        val textSecondary = ContextCompat.getColor(
            binding.root.context,
            if (product.isAvailable()) R.color.textColorSecondary else R.color.textColorInactive
        )
        with(binding.name) {
            text = product.prodName
            setTextColor(textPrimary)
        }
        with(binding.period) {
            // A missing or unparsable date is logged and shown as empty, so the line can read as
            // just a tilde with one or both sides blank.
            val startDate = try {
                DST_DATE_FORMAT.format(SRC_DATE_FORMAT.parse(product.validStartDate))
            } catch (e: Throwable) {
                Timber.e(e)
                ""
            }
            val endDate = try {
                DST_DATE_FORMAT.format(SRC_DATE_FORMAT.parse(product.validEndDate))
            } catch (e: Throwable) {
                Timber.e(e)
                ""
            }
            text = "$startDate ~ $endDate"
            setTextColor(textSecondary)
        }
    }

    companion object {

        /**
         * Expects fourteen digits for year, month, day, hour, minute and second; the output keeps
         * only the date part.
         */
        private val SRC_DATE_FORMAT = SimpleDateFormat("yyyyMMddhhmmss", Locale.US)
        private val DST_DATE_FORMAT = SimpleDateFormat("yyyy.MM.dd", Locale.US)
    }
}
