/*
 * Models one notice from the app server as flat mutable fields, each bound to a JSON key through
 * SerializedName. The type, status, platform, version and expose fields are kept as raw integers,
 * and the image is a nested ImageUrl.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

@Keep
class Notice : ApiResult() {

    /**
     * The class has a no-arg constructor, so any key absent from the JSON leaves these defaults: 0
     * for numbers, null for strings and imageUrl.
     */
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("data")
    var data: String? = null
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("platform")
    var platform: Int = 0
    @SerializedName("version")
    var version: Int = 0
    @SerializedName("image_url")
    var imageUrl: ImageUrl? = null
    @SerializedName("link")
    var link: String? = null
    @SerializedName("button_label")
    var buttonLabel: String? = null
    @SerializedName("expose")
    var expose: Int = 0
    @SerializedName("image_theme")
    var imageTheme: String? = null

    /**
     * Builds one comma-separated line listing every field. The image appears only as its xxxhdpi
     * URL, and a null imageUrl prints as null.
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
