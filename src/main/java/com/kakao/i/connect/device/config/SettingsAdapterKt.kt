/*
 * Helpers for building and binding lists of SettingsAdapter.ViewInjector rows. Two of them put a
 * separator between consecutive rows, either a Divider or a Margin of the given height. injectTo
 * binds one row and adds the theme's touch ripple to it, and settingItems collects the rows built
 * in a lambda.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.os.Build
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import androidx.viewbinding.ViewBinding

/**
 * A separator goes before every row except the first, so n rows give 2n-1 entries and row i lands
 * at position 2i. An empty list stays empty.
 */
fun List<ViewInjector<*>>.decorateDivider(): List<ViewInjector<*>> = mutableListOf<ViewInjector<*>>().also {
    forEachIndexed { index, viewInjector ->
        if (index != 0) it.add(Divider())
        it.add(viewInjector)
    }
}

fun List<ViewInjector<*>>.decorateMargin(height: Int): List<ViewInjector<*>> =
    mutableListOf<ViewInjector<*>>().also {
        forEachIndexed { index, viewInjector ->
            if (index != 0) it.add(Margin(height))
            it.add(viewInjector)
        }
    }

/**
 * inject runs first because the ripple is added only when it has set a click listener on the root.
 * Setting a foreground on a plain View needs API 23 (M), so older devices get no ripple.
 */
fun <T: ViewBinding> ViewInjector<T>.injectTo(binding: T) {
    inject(binding)
    val selectableItemDrawable = android.R.attr.selectableItemBackground
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && binding.root.hasOnClickListeners()) {
        val typedValue = TypedValue()
        binding.root.context.theme.resolveAttribute(selectableItemDrawable, typedValue, true)
        // resourceId stays 0 when the attribute resolves to a raw value instead of a resource, and
        // then no foreground is set.
        if (typedValue.resourceId != 0) binding.root.foreground = ResourcesCompat.getDrawable(binding.root.resources, typedValue.resourceId, binding.root.context.theme)
    }
}

/**
 * The lambda gets the new list as its receiver and this Activity as its argument, and it fills the
 * list that is then returned.
 */
fun Activity.settingItems(block: MutableList<ViewInjector<*>>.(Activity) -> Unit) = mutableListOf<ViewInjector<*>>().also {
    block(it, this)
}
