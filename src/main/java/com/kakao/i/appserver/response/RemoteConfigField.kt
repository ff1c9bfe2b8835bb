/*
 * Describes one remote configuration entry from the app server: metadata (platform, fetch
 * interval, update time) plus a raw JSON payload. Callers check the entry with isValid, decide
 * whether to refresh with isOutdated, and convert the payload into one of the nested data classes
 * with getDataAs. Each nested class is a payload shape whose JSON keys Gson maps through
 * SerializedName or, where absent, through the property names.
 */
package com.kakao.i.appserver.response

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class RemoteConfigField(
    @SerializedName("name") var name: String,
    @SerializedName("platform") var platform: Int = 0,
    @SerializedName("fetch_time") var fetchTime: Int = 0,
    @SerializedName("updated_at") var updatedAt: Long = 0L,
    @SerializedName("data") var data: JsonElement
) : ApiResult() {
    /**
     * True only when platform, fetchTime and updatedAt are all non-zero, so a zero in any of them,
     * such as one left at the constructor default, marks the entry invalid.
     */
    val isValid: Boolean get() = platform != 0 && fetchTime != 0 && updatedAt != 0L

    /**
     * JvmOverloads also gives Java callers a form taking only dataType, which builds a new Gson on
     * each call.
     */
    @JvmOverloads
    fun <T> getDataAs(gson: Gson = Gson(),
                      dataType: Class<T>): T {
        // The payload is decoded only here, so a JSON shape that does not fit dataType fails at
        // this call, not when the entry itself is parsed.
        return gson.fromJson(data, dataType)
    }

    inline fun <reified T> getDataAs(): T {
        // The reified type lets Kotlin callers write getDataAs<Laboratory>() and pass the default
        // Gson through the named dataType argument.
        return getDataAs(dataType = T::class.java)
    }

    fun isOutdated(lastUpdatedAt: Long): Boolean {
        // fetchTime is scaled by 1000 and compared with the current epoch millis. For example,
        // lastUpdatedAt = 1_000_000 and fetchTime = 60 give 1_060_000, so the entry is outdated
        // once the clock passes that. A zero lastUpdatedAt always counts as outdated.
        return lastUpdatedAt == 0L ||
                lastUpdatedAt + (fetchTime * 1000L) < System.currentTimeMillis()
    }

    data class AlarmGuidePopup(
        @SerializedName("song") var song: String? = null,
        @SerializedName("message") var message: String? = null
    )

    data class Laboratory(
        @SerializedName("id") var id: String,
        @SerializedName("title") var title: String,
        @SerializedName("describe") var description: String = "",
        @SerializedName("visible") var visible: Boolean = false,
        @SerializedName("default_value") var defaultValue: String = "off"
    ) {
        /**
         * Compares after uppercasing, so "on", "On" and "ON" all count as on. The default "off"
         * and any other text count as off.
         */
        val isDefaultOn get(): Boolean = defaultValue.uppercase() == "ON"
    }

    data class AppVersion(
        @SerializedName("version") var version: String? = null
    )

    /**
     * Unlike most payloads here, these JSON keys are camelCase and match the property names.
     */
    data class Dictation(
        @SerializedName("maxCount") var maxCount: Int,
        @SerializedName("maxUploadAnalysisCount") var maxUploadAnalysisCount: Int,
        @SerializedName("recordTimeout") var recordTimeout: Long,
        @SerializedName("pauseTimeout") var pauseTimeout: Long
    )

    data class PurchaseGuideMenu(
        @SerializedName("title") var title: String,
        @SerializedName("contents") var contents: List<Content>
    ) {
        data class Content(
            @SerializedName("name") var name: String,
            @SerializedName("image_url") var imageUrl: String,
            @SerializedName("link_url") var linkUrl: String
        )
    }

    data class UrlData(
        @SerializedName("url") var url: String? = null,
        @SerializedName("base_article_url") var baseArticleUrl: String? = null
    )

    data class CompanyInfo(
        @SerializedName("key") var key: String,
        @SerializedName("value") var value: String
    )

    data class RemoveDevice(
        @SerializedName("message") var message: String
    )

    data class Translate(
        @SerializedName("share_image_url") var shareImageUrl: String? = null
    )

    data class LinkSomLink(
        @SerializedName("title") var title: String,
        @SerializedName("subtitle") var subtitle: String,
        @SerializedName("image_url") var imageUrl: String,
        @SerializedName("link_url") var linkUrl: String
    )

    data class PrivacyProtection(
        @SerializedName("title") var title: String,
        @SerializedName("sections") var sections: List<Section>
    ) {
        data class Section(
            @SerializedName("title") var title: String,
            @SerializedName("body") var body: String
        )
    }

    data class ServiceProvider(
        @SerializedName("title") var title: String,
        @SerializedName("subtitle") var subtitle: String,
        @SerializedName("description") var description: String?
    )

    /**
     * Both times default to 0 when they are not given.
     */
    data class Badge(
        @SerializedName("start_time") var startTime: Long = 0L,
        @SerializedName("end_time") var endTime: Long = 0L
    )

    data class KakaoApps(
        @SerializedName("apps") var apps: List<App>
    ) {
        data class App(
            @SerializedName("name") var name: String,
            @SerializedName("scheme") var scheme: String,
            @SerializedName("app_id") var appId: String
        )
    }

    data class MainBanner(
        @SerializedName("title") var title: String,
        @SerializedName("subtitle") var subtitle: String,
        @SerializedName("image_url") var imageUrl: String,
        @SerializedName("link_url") var linkUrl: String
    )

    data class Accessories(
        @SerializedName("contents") var contents: List<Manufacturer>
    ) {
        data class Manufacturer(
            @SerializedName("name") var name: String,
            @SerializedName("products") var products: List<Product>
        )

        data class Product(
            @SerializedName("domain_id") var domainId: String,
            @SerializedName("model_number") var modelNumber: String
        )
    }

    /**
     * There are no SerializedName annotations, so the JSON keys must match these property names
     * exactly, for example "defaultProfile" and "buttonIconUrl".
     */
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

        /**
         * Every field is nullable, so a profile can arrive with any of its values missing.
         * moodUrls maps keys to URL strings.
         */
        data class ChatbotProfileConfig(
            val name: String?,
            val id: String?,
            val defaultImageUrl: String?,
            val listImageUrl: String?,
            val moodUrls: Map<String, String>?
        )
    }
}
