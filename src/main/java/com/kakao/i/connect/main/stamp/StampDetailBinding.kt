/*
 * Data-binding adapters for the stamp sheet detail screen. Each turns a sheet or its fields into
 * the toolbar title, header image, margin, link text, period, count or progress on a view. None
 * keeps state. Most null inputs either leave the view as it is or write a fallback.
 */
package com.kakao.i.connect.main.stamp

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import com.squareup.picasso.Picasso

@BindingAdapter("title")
fun bindTitle(collapsingToolbarLayout: CollapsingToolbarLayout, title: String?) {
    // A null title leaves the previous toolbar title in place.
    title?.let {
        collapsingToolbarLayout.setTitle(it)
    }
}

@BindingAdapter("startImage")
fun setStartImage(imageView: ImageView, sheet: StampSheet?) {
    // A null sheet or type falls to else and keeps whatever image the view already had.
    when(sheet?.type) {
        StampSheetType.KIDS -> {
            Picasso.get().load(sheet?.kidProfileImgUrl).into(imageView)
        }

        StampSheetType.TOUR -> {
            imageView.setImageResource(R.drawable.zoo_tour_com_img)
        }

        StampSheetType.QUIZ -> {
            imageView.setImageResource(R.drawable.zoo_quiz_com_img)
        }

        StampSheetType.CUSTOM -> {
            imageView.setImageResource(R.drawable.stamp_com_img)
        }

        else -> {
            // NO-OP
        }
    }
}

@BindingAdapter("kidStampSheetTopMargin")
fun setTopMargin(frameLayout: FrameLayout, sheet: StampSheet?) {
    // The frame must sit in a ConstraintLayout, or this cast throws.
    val layoutParams = frameLayout.layoutParams as ConstraintLayout.LayoutParams
    val margin =
        when(sheet?.type) {
            StampSheetType.CUSTOM -> {
                sheet.run {
                    // Custom sheets get 24 when description, start and end are all present, and 36
                    // when all three are missing or empty. Any mix, such as a description with no
                    // dates, gives 18. All other sheet types get 20.
                    when {
                        !description.isNullOrEmpty() && !startTime.isNullOrEmpty() && !endTime.isNullOrEmpty() -> 24
                        description.isNullOrEmpty() && startTime.isNullOrEmpty() && endTime.isNullOrEmpty() -> 36
                        else -> 18
                    }
                }
            }

            else -> 20
        }
    // Only the top margin changes, and its value goes through dp2px before use.
    layoutParams.setMargins(layoutParams.leftMargin, margin.dp2px(frameLayout.context), layoutParams.rightMargin, layoutParams.bottomMargin)
    // Setting the params again is what makes the view apply the new margin.
    frameLayout.setLayoutParams(layoutParams)
}

@BindingAdapter("kidsName", "stampSheet")
fun setKidLink(textView: TextView, kidsName: String?, stampSheet: Boolean?) {
    // A null flag counts as not linked and shows the connect prompt with the alert badge.
    if (stampSheet == true) {
        // The fixed suffix is stripped before formatting. A null name uses the default link text.
        textView.text = kidsName?.removeSuffix(" 칭찬 스탬프")?.let {
            textView.context.getString(R.string.stamp_link_kids, it)
        } ?: textView.context.getString(R.string.stamp_link_kids_default)

        // Clears the badge and padding that the other branch sets, so a view first bound as
        // unlinked does not keep them.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        textView.compoundDrawablePadding = 0
    } else {
        textView.text = textView.context.getString(R.string.stamp_connect_kids)

        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_set_badge_alert_2, 0, 0, 0)
        textView.compoundDrawablePadding = 5.dp2px(textView.context)
    }
}

@BindingAdapter("stampPeriodStart", "stampPeriodEnd")
fun bindPeriod(textView: TextView, start: String?, end: String?) {
    if (start != null && end != null) {
        // Dashes in each string become dots. If either end is missing, the text is cleared.
        textView.text = textView.context.getString(
            R.string.stamp_period_start_end,
            start.replace('-', '.'),
            end.replace('-', '.')
        )
    } else {
        textView.text = ""
    }
}

@BindingAdapter("stampCountText")
fun bindStampCountText(textView: TextView, @StringRes textRes: Int?) {
    // The trailing space separates the label from the rest of the format. A null id inserts
    // nothing.
    val text = if (textRes == null) "" else textView.context.getString(textRes) + " "
    textView.setText(textView.context.getString(R.string.stamp_count_text, text))
}

@BindingAdapter("stampCount")
fun bindStampCount(textView: TextView, count: Int?) {
    // A null count shows 0.
    textView.setText((count ?: 0).toString())
}

@BindingAdapter("stampProgressBar", "progressMax", requireAll = true)
fun bindStampProgressBar(progressBar: ProgressBar, stampPrgressBar: Int?, stampProgressMax: Int?) {
    if (stampPrgressBar != null && stampProgressMax != null) {
        // Progress is a truncated percentage of the max, so 3 of 8 gives 37. If either value is
        // null, the bar keeps its old progress.
        progressBar.progress = (stampPrgressBar.toFloat() / stampProgressMax * 100).toInt()
    }
}

@BindingAdapter("stampProgressBar")
fun bindStampProgressText(textView: TextView, stampSheet: StampSheet?) {
    textView.text = run {
        // Percent text appears only for PROGRESS or COMPLETE sheets. Any other status falls back
        // to statusName, and a null sheet gives null text.
        stampSheet?.takeIf {
            it.status == StampSheetStatus.PROGRESS || it.status == StampSheetStatus.COMPLETE
        }?.run {
            // A supplied progress wins. Otherwise it is stampCount over sheetSize, so 7 of 20
            // gives 35.
            progress ?: (stampCount.toFloat() / sheetSize * 100).toInt()
        }?.let { progress ->
            textView.context.getString(R.string.stamp_progress, progress)
        } ?: stampSheet?.statusName
    }
}
