/*
 * Declares the app server endpoints as a Retrofit interface. Each method becomes one HTTP call
 * whose decoded body arrives through an RxJava Single, and nothing is sent until that Single is
 * subscribed. Relative paths resolve against the base URL of the client that builds this interface
 * in ConnectApiKt, while getDomainContents takes a whole URL through @Url. Null KakaoI-Instance
 * headers and null query values are left off the request by Retrofit. The Cache ttl is 60*60*1000
 * = 3,600,000 on the five translate endpoints that carry it and 60*1000 = 60,000 on
 * getKakaoServices.
 */
package com.kakao.i.connect.api.appserver

import androidx.annotation.Keep
import com.kakao.i.appserver.AppApi.Cache
import com.kakao.i.appserver.AppApi.WithoutDefaultActions
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.MainListResult
import com.kakao.i.appserver.response.SpeakStyleAndCandidates
import com.kakao.i.appserver.response.VoiceVerificationCodeResult
import com.kakao.i.connect.api.appserver.request.CheckWakeWord
import com.kakao.i.connect.api.appserver.request.CustomStampSheetBody
import com.kakao.i.connect.api.appserver.request.DeleteCustomStampSheetBody
import com.kakao.i.connect.api.appserver.request.Kid
import com.kakao.i.connect.api.appserver.request.KidPraiseStampBody
import com.kakao.i.connect.api.appserver.request.NormalStampBody
import com.kakao.i.connect.api.appserver.request.NotiItemIds
import com.kakao.i.connect.api.appserver.request.NotiSubscriptionFilter
import com.kakao.i.connect.api.appserver.request.UserConfig
import com.kakao.i.connect.api.appserver.response.AccessoriesResult
import com.kakao.i.connect.api.appserver.response.AvailableLanguagesResult
import com.kakao.i.connect.api.appserver.response.BadgeItemsResult
import com.kakao.i.connect.api.appserver.response.BadgeStampSheetResult
import com.kakao.i.connect.api.appserver.response.ChatBotMessagesResult
import com.kakao.i.connect.api.appserver.response.CheckWakeWordResult
import com.kakao.i.connect.api.appserver.response.ContentsListResult
import com.kakao.i.connect.api.appserver.response.DictationAvailabilityBody
import com.kakao.i.connect.api.appserver.response.DictationResultBody
import com.kakao.i.connect.api.appserver.response.DomainAgentContentResult
import com.kakao.i.connect.api.appserver.response.InstanceResult
import com.kakao.i.connect.api.appserver.response.InteractiveBooksResult
import com.kakao.i.connect.api.appserver.response.KakaoServicesResult
import com.kakao.i.connect.api.appserver.response.KidCharactersResult
import com.kakao.i.connect.api.appserver.response.KidServicesResult
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.api.appserver.response.KongsuniContentsResult
import com.kakao.i.connect.api.appserver.response.MainCardsResult
import com.kakao.i.connect.api.appserver.response.MetaApplicationTypeResult
import com.kakao.i.connect.api.appserver.response.NormalStampSheetResult
import com.kakao.i.connect.api.appserver.response.NotiItemsResult
import com.kakao.i.connect.api.appserver.response.NotiSubscriptionsResult
import com.kakao.i.connect.api.appserver.response.NoticesResult
import com.kakao.i.connect.api.appserver.response.Plugin
import com.kakao.i.connect.api.appserver.response.PluginActivationResult
import com.kakao.i.connect.api.appserver.response.PluginsResult
import com.kakao.i.connect.api.appserver.response.PopupResult
import com.kakao.i.connect.api.appserver.response.SaveTranslateResult
import com.kakao.i.connect.api.appserver.response.SdkAppDetailResult
import com.kakao.i.connect.api.appserver.response.SdkAppsResult
import com.kakao.i.connect.api.appserver.response.SearchWordResult
import com.kakao.i.connect.api.appserver.response.StampSheetResult
import com.kakao.i.connect.api.appserver.response.TalkResult
import com.kakao.i.connect.api.appserver.response.TalkSearchResult
import com.kakao.i.connect.api.appserver.response.TalkUserDetailResult
import com.kakao.i.connect.api.appserver.response.TranslateResult
import com.kakao.i.connect.api.appserver.response.TtsApiResult
import com.kakao.i.connect.api.appserver.response.UserConfigResult
import com.kakao.i.connect.api.appserver.response.XInstancesResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Field
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Appserver API definitions
 */
@Keep
interface ConnectApi {
    /**
     * Get available device instances
     */
    @GET("client/auth/v0/getInstance")
    fun getInstance(@Header("KakaoI-Instance") instance: String?): Single<InstanceResult>

    /**
     * Get accessories
     */
    @GET("da/system/auth/v1/open/users/me/xinstances")
    fun getOuterAccessories(@Header("KakaoI-Instance") instance: String?): Single<AccessoriesResult>

    /**
     * Get accessories
     */
    @GET("client/auth/v0/{tag}/getXInstances")
    fun getXInstances(@Path("tag") tag: String): Single<XInstancesResult>

    /**
     * Set main device
     * @param instance instance
     */
    @POST("client/auth/v0/setDefaultDevice")
    fun setDefaultDevice(@Header("KakaoI-Instance") instance: String?): Single<ApiResult>

    /**
     * Set main device without default actions.
     *
     * @param instance instance
     */
    @WithoutDefaultActions
    @POST("client/auth/v0/setDefaultDevice")
    fun setDefaultDeviceQuietly(@Header("KakaoI-Instance") instance: String?): Single<ApiResult>

    /**
     * Get new badge items
     */
    @WithoutDefaultActions
    @GET("client/auth/v1/getNewBadgeItems")
    fun getNewBadgeItems(): Single<BadgeItemsResult>

    /**
     * 배지 스탬프 시트 조회하기
     */
    @GET("da/stamp/auth/v1/api/badge_stamp/info")
    fun getBadgeTypeStampSheetInfo(@Query("badgeSheetId") badgeSheetId: Int): Single<BadgeStampSheetResult>

    /**
     * 일반(칭찬) 스탬프 시트 조회하기
     */
    @GET("da/stamp/auth/v1/api/custom_stamp/info")
    fun getNormalTypeStampSheetInfo(@Query("sheetId") sheetId: Int): Single<NormalStampSheetResult>

    /**
     * 칭찬 스탬프 추가하기
     */
    @POST("da/stamp/auth/v1/api/custom_stamp/stamp/add")
    fun addStamp(@Body body: NormalStampBody): Single<NormalStampSheetResult>

    /**
     * 칭찬 스탬프 삭제하기
     */
    @POST("da/stamp/auth/v1/api/custom_stamp/stamp/delete")
    fun deleteStamp(@Body body: NormalStampBody): Single<NormalStampSheetResult>

    /**
     * 스탬프 시트 목록 조회하기
     */
    @GET("da/stamp/auth/v1/api/stamp/list")
    fun getStampSheetList(): Single<StampSheetResult>

    /**
     * 사용자 정의 스탬프 시트 신규 생성
     */
    @POST("da/stamp/auth/v1/api/custom_stamp/sheet/create")
    fun createCustomStampSheet(@Body body: CustomStampSheetBody): Single<ApiResult>

    /**
     * 사용자 정의 스탬프 시트 업데이트
     */
    @POST("da/stamp/auth/v1/api/custom_stamp/sheet/update")
    fun updateCustomStampSheet(@Body body: CustomStampSheetBody): Single<ApiResult>

    /**
     * 사용자 정의 스탬프 시트 삭제
     */
    @POST("da/stamp/auth/v1/api/custom_stamp/sheet/delete")
    fun deleteCustomStampSheet(@Body body: DeleteCustomStampSheetBody): Single<ApiResult>

    /**
     * 웨이크 워드 유무 검사
     * @param wakeWord 웨이크 워드
     */
    @WithoutDefaultActions
    @POST("client/auth/v0/checkWakeUpWord")
    fun checkWakeUpWord(@Body wakeWord: CheckWakeWord): Single<CheckWakeWordResult>

    /**
     * Add kid
     * @param kid kid object
     */
    @POST("client/auth/v0/addKid")
    fun addKid(@Body kid: Kid): Single<ApiResult>

    /**
     * Remove kid
     * @param id kid id
     */
    @FormUrlEncoded
    @POST("client/auth/v0/removeKid")
    fun removeKid(@Field("id") id: Long): Single<ApiResult>

    /**
     * Get available languages for translate
     */
    @Cache(ttl = (60 * 60 * 1000).toLong())
    @GET("client/da/translate/auth/v0/getAvailableLanguages")
    fun getAvailableLanguages(): Single<AvailableLanguagesResult>

    /**
     * Get custom TTS audio data
     */
    @Cache(ttl = (60 * 60 * 1000).toLong())
    @FormUrlEncoded
    @POST("client/da/translate/auth/v0/getTtsApi")
    fun getTtsApi(@Field("locale") locale: String, @Field("text") text: String): Single<TtsApiResult>

    /**
     * Translate text
     */
    @WithoutDefaultActions
    @Cache(ttl = (60 * 60 * 1000).toLong())
    @FormUrlEncoded
    @POST("da/translate/auth/translator/translate.json")
    fun translate(
        @Field("input") input: String,
        @Field("inputLanguage") inputLanguage: String,
        @Field("outputLanguage") outputLanguage: String,
    ): Single<TranslateResult>

    /**
     * Save translate result (from translate API)
     */
    @Cache(ttl = (60 * 60 * 1000).toLong())
    @FormUrlEncoded
    @POST("da/translate/auth/translator/save-result.json")
    fun saveTranslate(
        @Field("input") input: String,
        @Field("output") output: String,
        @Field("inputLanguage") inputLanguage: String,
        @Field("outputLanguage") outputLanguage: String,
    ): Single<SaveTranslateResult>

    /**
     * Search word in dictionary
     */
    @Cache(ttl = (60 * 60 * 1000).toLong())
    @FormUrlEncoded
    @POST("da/translate/auth/language/search-word.json")
    fun searchWord(
        @Field("query") query: String,
        @Field("inputLanguage") inputLanguage: String,
        @Field("outputLanguage") outputLanguage: String,
    ): Single<SearchWordResult>

    /**
     * Search talk friends by nickname
     */
    @WithoutDefaultActions
    @GET("da/system/auth/v1/internal/users/me/kakaotalk/optimizations/find_receivers")
    fun searchTalkFriends(@Query("nickname") nickname: String): Single<TalkSearchResult>

    /**
     * Search talk chats by title
     */
    @WithoutDefaultActions
    @GET("da/system/auth/v1/internal/users/me/kakaotalk/optimizations/find_receivers")
    fun searchTalkChats(@Query("chat_title") chatTitle: String): Single<TalkSearchResult>

    /**
     * Get talk friends
     */
    @WithoutDefaultActions
    @GET("da/system/auth/v1/internal/users/me/kakaotalk/friends")
    fun getTalkFriends(@Query("offset") offset: Int = 0): Single<TalkResult>

    /**
     * Get talk receiver profile
     */
    @WithoutDefaultActions
    @GET("da/system/auth/v1/internal/users/me/kakaotalk/optimizations/receivers")
    fun getTalkProfile(@Query("receiver_id") id: String): Single<TalkSearchResult>

    /**
     * Get talk chats
     */
    @WithoutDefaultActions
    @GET("da/system/auth/v1/internal/users/me/kakaotalk/chats")
    fun getTalkChats(): Single<TalkResult>

    /**
     * Get plugin services
     */
    @GET("client/auth/v0/getPluginServices")
    fun getPlugins(): Single<PluginsResult>

    /**
     * Get plugin service activation
     */
    @GET("client/auth/v0/getPluginServiceActivation")
    fun getPluginServiceActivations(@Query("bot_id") botId: String): Single<PluginActivationResult>

    /**
     * Get plugin service detail
     */
    @GET("client/auth/v0/getPluginServiceDetail")
    fun getPlugin(@Query("bot_id") botId: String): Single<Plugin>

    /**
     * Set plugin service activation or deactivation
     */
    @FormUrlEncoded
    @POST("client/auth/v0/setPluginServiceActivation")
    fun setPluginServiceActivation(
        @Field("bot_id") botId: String,
        @Field("activation") activation: Boolean,
    ): Single<PluginActivationResult>

    /**
     * Get kakao service list
     */
    @Cache(ttl = (60 * 1000).toLong())
    @GET("client/auth/v1/getKakaoServices")
    fun getKakaoServices(@Query("for_main_card_screen") forMainCardScreen: Boolean = false): Single<KakaoServicesResult>

    /**
     * Get app chatbot messages
     */
    @WithoutDefaultActions
    @GET("client/auth/v0/getAppChatBotMessages")
    fun getAppChatBotMessages(): Single<ChatBotMessagesResult>

    /**
     * Get user config
     * @return UserConfig
     */
    @GET("client/auth/v0/getUserConfig")
    fun getUserConfig(): Single<UserConfigResult>

    /**
     * Update user config
     * @return Result
     */
    @POST("client/auth/v0/updateUserConfig")
    fun updateUserConfig(@Body config: UserConfig): Single<ApiResult>

    /**
     * Get content from manage tool
     * @return ContentsList
     */
    @GET
    fun getDomainContents(@Url url: String): Single<ContentsListResult>

    /**
     * Get content from manage tool [bot_id]
     * @return ContentsList
     */
    @GET("client/auth/v1/getDomainAgentContents")
    fun getDomainAgentContents(@Query("bot_id") botId: String): Single<DomainAgentContentResult>

    /**
     * Get notices
     */
    @WithoutDefaultActions
    @GET("client/auth/v1/getNotices")
    fun getNotices(): Single<NoticesResult>

    /**
     * Get Meta application type
     */
    @GET("client/auth/v0/getMetaApplicationType")
    fun getMetaApplicationType(): Single<MetaApplicationTypeResult>

    /**
     * Get getMainList
     */
    @GET("client/auth/v0/getMainList")
    fun getMainList(): Single<MainListResult>

    /**
     * Get getKids
     */
    @GET("client/auth/v0/getKids")
    fun getKids(): Single<KidsResult>

    /**
     * Get getKidServices
     */
    @GET("client/auth/v0/getKidServices")
    fun getKidServices(): Single<KidServicesResult>

    /**
     * Get getKidCharacters
     */
    @GET("client/auth/v0/getKidCharacters")
    fun getKidCharacters(): Single<KidCharactersResult>

    /**
     * Get getMainCards
     */
    @GET("client/auth/v1/getMainCards")
    fun getMainCards(): Single<MainCardsResult>

    /**
     * Update praise stamp record
     */
    @POST("client/auth/v0/updateKidPraiseStamp")
    fun updateKidPraiseStamp(@Body body: KidPraiseStampBody): Single<ApiResult>

    /**
     * Update kid information
     */
    @POST("client/auth/v0/updateKid")
    fun updateKid(@Body kid: Kid): Single<ApiResult>

    /**
     * Fetches the interactive book list with a plain GET that takes no arguments. Its path sits
     * under da/kids and contains the /auth/ segment that PreAuthVerifyInterceptor tests for before
     * sending. The same holds for every fixed path in this interface.
     */
    @GET("da/kids/auth/api/kids-book-list")
    fun getInteractiveBooks(): Single<InteractiveBooksResult>

    /**
     * Get popup data
     */
    @GET("client/auth/v1/getPopups")
    fun getPopups(@Query("ref") ref: String): Single<PopupResult>

    /**
     * Get noti subscriptions
     */
    @GET("da/noti_center/auth/v1/open/devices/mine/noti_center/subscription_clients/subscriptions")
    fun getNotiSubscriptions(@Header("KakaoI-Instance") instance: String?): Single<NotiSubscriptionsResult>

    /**
     * Make noti subscription to subscribe
     */
    @POST("da/noti_center/auth/v1/open/devices/mine/noti_center/subscription_clients/subscribe")
    fun getNotiSubscription(
        @Header("KakaoI-Instance") instance: String?,
        @Body filter: NotiSubscriptionFilter
    ): Single<ApiResult>

    /**
     * Delete noti
     */
    @DELETE("/api/da/noti_center/auth/v1/open/users/me/noti_center/inbox_items/{noti_item_id}")
    fun deleteNoti(@Path("noti_item_id") notiItemId: Int): Single<ApiResult>

    /**
     * Get noti list
     */
    @POST("da/noti_center/auth/v1/open/users/me/noti_center/inbox/reload")
    fun getNotiList(@Body notiItemIds: NotiItemIds): Single<NotiItemsResult>

    /**
     * Get speakStyle
     */
    @GET("client/auth/v0/getSpeechStyles")
    fun getSpeechStyles(@Header("KakaoI-Instance") instance: String?): Single<SpeakStyleAndCandidates>

    /**
     * Get sdk application list
     */
    @GET("client/auth/v0/getSdkApplications")
    fun getSdkApps(): Single<SdkAppsResult>

    /**
     * Get sdk application detail
     */
    @GET("client/auth/v0/getSdkApplicationWithContent")
    fun getSdkAppDetail(
        @Query("sdk_app_id") sdkAppId: Int
    ): Single<SdkAppDetailResult>

    /**
     * 쿵순이 신규 스마트팁 조회 API
     */
    @GET("da/kongsuni/auth/api/kongsuni-contents")
    fun getKongsuniPopularContents(): Single<KongsuniContentsResult>

    /**
     * Reads the talk user detail with a GET under da/talk, not the da/system kakaotalk paths used
     * by the five talk endpoints above. Unlike those five, it carries no WithoutDefaultActions
     * marker.
     */
    @GET("da/talk/auth/v1/internal/admin/talk_user_detail")
    fun getTalkUserDetail(): Single<TalkUserDetailResult>

    /**
     * 사용자 발화 오디오 삭제 API
     */
    @POST("client/auth/v0/removeVoiceData")
    fun removeVoiceData(): Single<ApiResult>

    /**
     * 통합 PIN 정보 조회 API
     */
    @GET("client/auth/v0/getVoiceVerificationCode")
    fun getVoiceVerificationCode(): Single<VoiceVerificationCodeResult>

    /**
     * 통합 PIN 정보 설정 API
     */
    @FormUrlEncoded
    @POST("client/auth/v0/setVoiceVerificationCode")
    fun setVoiceVerificationCode(@Field("code") code: String): Single<ApiResult>

    /**
     * 통합 PIN 정보 삭제 API
     */
    @POST("client/auth/v0/removeVoiceVerificationCode")
    fun removeVoiceVerificationCode(): Single<ApiResult>

    /**
     * Only dictation_type is required. The session id and elapsed milliseconds default to null,
     * and Retrofit omits null query values. So getDictationAvailability(type) sends just
     * dictation_type, while passing all three also adds dictation_session_id and
     * dictation_elapsed_ms. Kotlin fills these defaults at the call site, so Java callers must
     * pass all three arguments.
     */
    @GET("da/dictation/auth/v1/open/devices/mine/dictation/available")
    @WithoutDefaultActions
    fun getDictationAvailability(
        @Query("dictation_type") dictationType: String,
        @Query("dictation_session_id") dictationSessionId: String? = null,
        @Query("dictation_elapsed_ms") dictationElapsedMs: Long? = null
    ): Single<DictationAvailabilityBody>

    /**
     * With encoded = true, Retrofit puts the string into the query exactly as given, without
     * percent-encoding it, so the caller must pass it already encoded. For example, if several ids
     * are joined with commas, the commas reach the server literally rather than as %2C.
     */
    @GET("da/dictation/auth/v1/open/devices/mine/dictations")
    @WithoutDefaultActions
    fun getDictationResult(
        @Query(value = "dictation_session_ids", encoded = true) dictationSessionIds: String
    ): Single<DictationResultBody>
}
