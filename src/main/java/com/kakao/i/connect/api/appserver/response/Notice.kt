package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import y9.c_2

@Keep
class Notice : ApiResult() {

    /**
     * Numeric fields default to 0, so a 0 value looks the same as a missing one.
     */
    @c_2("id")
    var id: Int = 0
    @c_2("title")
    var title: String? = null
    @c_2("data")
    var data: String? = null
    @c_2("type")
    var type: Int = 0
    @c_2("status")
    var status: Int = 0
    @c_2("platform")
    var platform: Int = 0
    @c_2("version")
    var version: Int = 0
    @c_2("image_url")
    var imageUrl: ImageUrl? = null
    @c_2("link")
    var link: String? = null
    @c_2("button_label")
    var buttonLabel: String? = null
    @c_2("expose")
    var expose: Int = 0
    @c_2("image_theme")
    var imageTheme: String? = null

    /**
     * Builds a one-line summary. imageUrl shows only its xxxhdpi value, and prints null when
     * imageUrl is null.
     */
    override fun toString(): String = StringBuffer().run {
        append("id = $id")
        append(", title = $title")
        append(", data = $data")
        append(", type = $type")
        append(", status = $status")
        append(", platform = $platform")
        append(", version = $version")
        append(", imageUrl = ${imageUrl?.xxxhdpi}")
        append(", link = $link")
        append(", buttonLabel = $buttonLabel")
        append(", expose = $expose")
        append(", imageTheme = $imageTheme")
        toString()
    }
}
