package com.kakao.i.appserver.response

import com.google.gson.Gson
import com.google.gson.JsonElement
import y9.c_2

data class RemoteConfigField(
    @c_2("name") var name: String,
    @c_2("platform") var platform: Int = 0,
    @c_2("fetch_time") var fetchTime: Int = 0,
    @c_2("updated_at") var updatedAt: Long = 0L,
    @c_2("data") var data: JsonElement
) : ApiResult() {
    /**
     * All three fields default to 0, so any one left at its default makes the field invalid.
     */
    val isValid: Boolean get() = platform != 0 && fetchTime != 0 && updatedAt != 0L

    @JvmOverloads
    fun <T> getDataAs(gson: Gson = Gson(),
                      dataType: Class<T>): T {
        return gson.fromJson(data, dataType)
    }

    /**
     * T::class.java drops type arguments, so a generic target such as List<X> loses its element
     * type here. This overload always uses a new default Gson.
     */
    inline fun <reified T> getDataAs(): T {
        return getDataAs(dataType = T::class.java)
    }

    /**
     * Returns true when lastUpdatedAt is 0, which is treated as never fetched. fetchTime is in
     * seconds and is multiplied by 1000L so the sum is done in Long milliseconds without Int
     * overflow. For example, with fetchTime 3600 the value becomes outdated 3,600,000 ms after
     * lastUpdatedAt.
     */
    fun isOutdated(lastUpdatedAt: Long): Boolean {
        return lastUpdatedAt == 0L ||
                lastUpdatedAt + (fetchTime * 1000L) < System.currentTimeMillis()
    }

    data class AlarmGuidePopup(
        @c_2("song") var song: String? = null,
        @c_2("message") var message: String? = null
    )

    data class Laboratory(
        @c_2("id") var id: String,
        @c_2("title") var title: String,
        @c_2("describe") var description: String = "",
        @c_2("visible") var visible: Boolean = false,
        @c_2("default_value") var defaultValue: String = "off"
    ) {
        /**
         * The comparison ignores case, so "on" and "On" also count. The default "off" gives false.
         */
        val isDefaultOn get(): Boolean = defaultValue.uppercase() == "ON"
    }

    data class AppVersion(
        @c_2("version") var version: String? = null
    )

    data class Dictation(
        @c_2("maxCount") var maxCount: Int,
        @c_2("maxUploadAnalysisCount") var maxUploadAnalysisCount: Int,
        @c_2("recordTimeout") var recordTimeout: Long,
        @c_2("pauseTimeout") var pauseTimeout: Long
    )

    data class PurchaseGuideMenu(
        @c_2("title") var title: String,
        @c_2("contents") var contents: List<Content>
    ) {
        data class Content(
            @c_2("name") var name: String,
            @c_2("image_url") var imageUrl: String,
            @c_2("link_url") var linkUrl: String
        )
    }

    data class UrlData(
        @c_2("url") var url: String? = null,
        @c_2("base_article_url") var baseArticleUrl: String? = null
    )

    data class CompanyInfo(
        @c_2("key") var key: String,
        @c_2("value") var value: String
    )

    data class RemoveDevice(
        @c_2("message") var message: String
    )

    data class Translate(
        @c_2("share_image_url") var shareImageUrl: String? = null
    )

    data class LinkSomLink(
        @c_2("title") var title: String,
        @c_2("subtitle") var subtitle: String,
        @c_2("image_url") var imageUrl: String,
        @c_2("link_url") var linkUrl: String
    )

    data class PrivacyProtection(
        @c_2("title") var title: String,
        @c_2("sections") var sections: List<Section>
    ) {
        data class Section(
            @c_2("title") var title: String,
            @c_2("body") var body: String
        )
    }

    data class ServiceProvider(
        @c_2("title") var title: String,
        @c_2("subtitle") var subtitle: String,
        @c_2("description") var description: String?
    )

    data class Badge(
        @c_2("start_time") var startTime: Long = 0L,
        @c_2("end_time") var endTime: Long = 0L
    )

    data class KakaoApps(
        @c_2("apps") var apps: List<App>
    ) {
        data class App(
            @c_2("name") var name: String,
            @c_2("scheme") var scheme: String,
            @c_2("app_id") var appId: String
        )
    }

    data class MainBanner(
        @c_2("title") var title: String,
        @c_2("subtitle") var subtitle: String,
        @c_2("image_url") var imageUrl: String,
        @c_2("link_url") var linkUrl: String
    )

    data class Accessories(
        @c_2("contents") var contents: List<Manufacturer>
    ) {
        data class Manufacturer(
            @c_2("name") var name: String,
            @c_2("products") var products: List<Product>
        )

        data class Product(
            @c_2("domain_id") var domainId: String,
            @c_2("model_number") var modelNumber: String
        )
    }

    data class ChatbotConfig(
        val room: ChatbotRoomConfig,
        val defaultProfile: String,
        val buttonIconUrl: String,
        val profiles: List<ChatbotProfileConfig>
    ) {
        data class ChatbotRoomConfig(
            val title: String?,
            val notice: String?
        )

        data class ChatbotProfileConfig(
            val name: String?,
            val id: String?,
            val defaultImageUrl: String?,
            val listImageUrl: String?,
            val moodUrls: Map<String, String>?
        )
    }
}
