/*
 * Adds ImageView helpers: one loads a profile image through Picasso with a default fallback, and
 * one sets a drawable found by resource name.
 */
package com.kakao.i.chatbot.ui

import android.annotation.SuppressLint
import android.widget.ImageView
import com.kakao.i.chatbot.R
import com.squareup.picasso.Picasso
import timber.log.Timber

internal fun ImageView.loadProfile(url: String?) {
    Picasso.get().load(url.takeUnless { it.isNullOrBlank() } ?: "-")
        .error(R.drawable.kakaoi_chatbot_profile_default)
        .into(this)
}

internal fun ImageView.setImageDrawable(name: String): Boolean {
    // An unknown name gives id 0, so getDrawable throws; the error is logged and false is
    // returned.
    return runCatching {
        @SuppressLint("DiscouragedApi")
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        setImageDrawable(
            context.resources.getDrawable(id, null)
        )
    }.onFailure {
        Timber.e(it)
    }.isSuccess
}
