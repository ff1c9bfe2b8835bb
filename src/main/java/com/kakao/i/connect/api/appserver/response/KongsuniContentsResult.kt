/*
 * Maps a content listing via Gson: each Data section has a type, a title and a book list. Each
 * Book carries its name, play time in seconds, image URL and action URL.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

@Keep
data class KongsuniContentsResult(val data: List<Data>) : ApiResult() {
    @Keep
    data class Data(
        val type: String,
        val title: String,
        @SerializedName("book_list")
        val bookList: List<Book>
    )

    @Keep
    data class Book(
        @SerializedName("book_name")
        val name: String,
        @SerializedName("play_time")
        val playTimeInSeconds: Long,
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("action_url")
        val actionUrl: String
    )
}
