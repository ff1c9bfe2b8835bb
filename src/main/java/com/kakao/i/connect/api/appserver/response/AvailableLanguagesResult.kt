package com.kakao.i.connect.api.appserver.response

import android.os.Parcelable
import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import kotlinx.parcelize.Parcelize
import y9.c_2

@Keep
data class AvailableLanguagesResult(
    @c_2("contents")
    var contents: List<Language>
) : ApiResult() {
    @Keep
    @Parcelize
    data class Language(
        @c_2("display_name")
        var displayName: String,
        @c_2("locale")
        var locale: String,
        @c_2("write_type")
        var writeType: String,
        @c_2("stt")
        var stt: Boolean,
        @c_2("tts")
        var tts: Boolean,
        @c_2("searchable_by_locales")
        var searchableByLocales: List<String>? = null
    ) : Parcelable
}
