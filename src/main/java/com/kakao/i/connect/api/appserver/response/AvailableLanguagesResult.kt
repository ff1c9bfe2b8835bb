/*
 * Describes a response listing languages, each with a display name, locale, write type,
 * speech-to-text and text-to-speech support, and optional locales it can be searched by.
 */
package com.kakao.i.connect.api.appserver.response

import android.os.Parcelable
import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Keep
data class AvailableLanguagesResult(
    @SerializedName("contents")
    var contents: List<Language>
) : ApiResult() {
    @Keep
    @Parcelize
    data class Language(
        @SerializedName("display_name")
        var displayName: String,
        @SerializedName("locale")
        var locale: String,
        @SerializedName("write_type")
        var writeType: String,
        @SerializedName("stt")
        var stt: Boolean,
        @SerializedName("tts")
        var tts: Boolean,
        @SerializedName("searchable_by_locales")
        var searchableByLocales: List<String>? = null
    ) : Parcelable
}
