/*
 * Models a paged list of chat and friend receivers parsed by Gson from an elements array, along
 * with favorite and total counts and a has_more flag. Each Item bases its identity on
 * favoriteReceiverId, which joins a prefix chosen by receiver_type to the receiver id. As a
 * result, equals and hashCode treat two items as equal whenever type and id match, whatever their
 * titles or other fields, while a chat and a user sharing a numeric id stay distinct.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

@Keep
class TalkResult : ApiResult() {
    @Keep
    class Etc {
        @SerializedName("profile_thumbnail_image")
        var thumbnailImage: String? = null

        @SerializedName("profile_nickname")
        var nickname: String? = null

        @SerializedName("account_id")
        var accountId: Long = 0

        @SerializedName("talk_user_id")
        var talkUserId: Long = 0
    }

    @Keep
    class Item {
        @SerializedName("display_member_images")
        var memberImageUrls: List<String> = emptyList()

        @SerializedName("receiver_type")
        var type: String = TYPE_CHAT

        @SerializedName("receiver_id")
        var id: Long = 0

        @SerializedName("receiver_title")
        var title = ""

        @SerializedName("chat_type")
        var chatType = CHAT_TYPE_DIRECT

        @SerializedName("image_url")
        var imageUrl = ""

        @SerializedName("etc")
        var etc: Etc? = null

        @SerializedName("favorite")
        var favorite = false

        val favoriteReceiverId: String
            get() {
                // Any receiver_type other than chat_id, including talk_user_id, gets the friend
                // prefix; for example, type chat_id with id 42 yields chat.42, and any other type
                // with id 42 yields friend.42.
                val prefix = if (type == TYPE_CHAT) PREFIX_CHAT else PREFIX_FRIEND
                return "$prefix$id"
            }

        override fun equals(other: Any?): Boolean {
            return favoriteReceiverId == (other as? Item)?.favoriteReceiverId
        }

        override fun hashCode(): Int {
            return favoriteReceiverId.hashCode()
        }

        companion object {
            const val PREFIX_FRIEND = "friend."
            const val PREFIX_CHAT = "chat."
        }
    }

    /**
     * These setters are private, so the counts are set only through deserialization.
     */
    @SerializedName("favorite_count")
    var favoriteCount: Long = 0
        private set

    @SerializedName("has_more")
    var hasMore = false
        private set

    @SerializedName("total_count")
    var totalCount: Long = 0
        private set

    @SerializedName("elements")
    var items = listOf<Item>()

    companion object {
        const val CHAT_TYPE_MULTI = "multi"
        const val CHAT_TYPE_DIRECT = "direct"
        private const val TYPE_CHAT = "chat_id"
        private const val TYPE_USER = "talk_user_id"
    }
}
