/*
 * Holds the remotely configured fields returned by the app server, which Gson reads from the
 * "contents" array, and lets callers pull one field back out as JSON by its name. The companion's
 * constants are the field names. DATA_TYPE_MAP pairs each name with a class, so a caller can take
 * the string from getJsonString and parse it with the class stored under the same name.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName
import com.kakao.i.util.toJson

data class RemoteConfigs(@SerializedName("contents") var fields: List<RemoteConfigField>) : ApiResult() {

    /**
     * Finds the first field whose name equals the argument and returns toJson of that whole field,
     * or null when no field matches. If names repeat, only the earliest in list order is used.
     */
    fun getJsonString(name: String): String? {
        return fields.find { it.name == name }?.let {
            it.toJson()
        }
    }

    companion object {
        /**
         * These are the field names as the server sends them. COMPANY_INFO and LABORATORY map to
         * array classes in DATA_TYPE_MAP, so their contents are lists rather than single objects.
         */
        const val APP_VERSION = "app-version"
        const val PRIVACY_PROTECTION = "privacy-protection"
        const val COMPANY_INFO = "company-info"
        const val NOTICE_URL = "notice-url"
        const val HELP_URL = "help-url"
        const val ALARM_GUIDE_POPUP = "alarm-guide-popup"
        const val REMOVE_DEVICE = "remove-device"
        const val MAIN_BANNER = "main-banner"
        const val PURCHASE_GUIDE_MENU = "purchase-guide-menu"
        const val ACCESSORIES = "accessories"
        const val KAKAO_APPS = "kakao-apps"
        const val TRANSLATE = "translate"
        const val DICTATION = "dictation"
        const val PURCHASE_LINKSOM_URL = "kakaoi-linksom-market-url"
        const val LABORATORY = "laboratory"
        const val CHATBOT = "chatbot"

        // Maps each config name to the type its contents are parsed into.
        val DATA_TYPE_MAP: Map<String, Class<*>> = mapOf(
            APP_VERSION to RemoteConfigField.AppVersion::class.java,
            PRIVACY_PROTECTION to RemoteConfigField.PrivacyProtection::class.java,
            COMPANY_INFO to Array<RemoteConfigField.CompanyInfo>::class.java,
            NOTICE_URL to RemoteConfigField.UrlData::class.java,
            HELP_URL to RemoteConfigField.UrlData::class.java,
            ALARM_GUIDE_POPUP to RemoteConfigField.AlarmGuidePopup::class.java,
            REMOVE_DEVICE to RemoteConfigField.RemoveDevice::class.java,
            PURCHASE_GUIDE_MENU to RemoteConfigField.PurchaseGuideMenu::class.java,
            MAIN_BANNER to RemoteConfigField.MainBanner::class.java,
            ACCESSORIES to RemoteConfigField.Accessories::class.java,
            KAKAO_APPS to RemoteConfigField.KakaoApps::class.java,
            TRANSLATE to RemoteConfigField.Translate::class.java,
            DICTATION to RemoteConfigField.Dictation::class.java,
            PURCHASE_LINKSOM_URL to RemoteConfigField.LinkSomLink::class.java,
            LABORATORY to Array<RemoteConfigField.Laboratory>::class.java,
            CHATBOT to RemoteConfigField.ChatbotConfig::class.java
        )
    }
}
