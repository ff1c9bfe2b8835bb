/*
 * Declares the app server's endpoints as one Retrofit interface and exposes a single shared proxy
 * of it. Every method returns an RxJava Single, and Retrofit builds its request from the
 * annotations: headers, query values, form fields, path segments or a converted body. Some
 * endpoints are declared twice. The copies differ only by the WithoutDefaultActions marker, by a
 * Cache ttl, or by optional Authorization and KakaoI-User headers, which change how AppClient
 * injects auth headers.
 */
package com.kakao.i.appserver

import com.kakao.i.KakaoI
import androidx.annotation.Keep
import com.kakao.i.appserver.request.DeviceProfileBody
import com.kakao.i.appserver.request.GetServiceTermsBody
import com.kakao.i.appserver.request.RemoteConfigBody
import com.kakao.i.appserver.request.SignUpBody
import com.kakao.i.appserver.request.TermApprovals
import com.kakao.i.appserver.request.UserProfileBody
import com.kakao.i.appserver.response.AccountCheckResult
import com.kakao.i.appserver.response.AccountLinkConnection
import com.kakao.i.appserver.response.AccountLinkOptionsResult
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.AccountStatus
import com.kakao.i.appserver.response.AiService
import com.kakao.i.appserver.response.Alarms
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.ChannelIds
import com.kakao.i.appserver.response.ChannelInfo
import com.kakao.i.appserver.response.CheckTermsResult
import com.kakao.i.appserver.response.CheckUnderAgeResult
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceList
import com.kakao.i.appserver.response.DeviceLocation
import com.kakao.i.appserver.response.Domains
import com.kakao.i.appserver.response.FirmwareVersion
import com.kakao.i.appserver.response.FoundDeviceLocation
import com.kakao.i.appserver.response.Instance
import com.kakao.i.appserver.response.KakaoAccountTermResponse
import com.kakao.i.appserver.response.MainRecommendationsResult
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.appserver.response.MetaApplication
import com.kakao.i.appserver.response.MinAppVersions
import com.kakao.i.appserver.response.NowResult
import com.kakao.i.appserver.response.OpenProfilePluginResult
import com.kakao.i.appserver.response.PingResult
import com.kakao.i.appserver.response.Policies
import com.kakao.i.appserver.response.PolicyWithContent
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.appserver.response.PushToken
import com.kakao.i.appserver.response.QuickButtonSettingResponse
import com.kakao.i.appserver.response.RecommendationsResult
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.appserver.response.RemoteConfigs
import com.kakao.i.appserver.response.Ringtones
import com.kakao.i.appserver.response.ServiceDeviceConfig
import com.kakao.i.appserver.response.ServiceProviders
import com.kakao.i.appserver.response.ServiceTermTypes
import com.kakao.i.appserver.response.ServiceTermsResult
import com.kakao.i.appserver.response.SmartPlayActivation
import com.kakao.i.appserver.response.TemplateActivation
import com.kakao.i.appserver.response.Terms
import com.kakao.i.appserver.response.TermsWithContent
import com.kakao.i.appserver.response.TvFavoriteResult
import com.kakao.i.appserver.response.UpdatedDevice
import com.kakao.i.appserver.response.User
import com.kakao.i.appserver.response.WakewordsResult
import com.kakao.i.appserver.response.XOAuthAuthorizeCode
import com.kakao.i.appserver.response.XOAuthToken
import com.kakao.i.appserver.response.XOAuthTokenBody
import com.kakao.i.appserver.response.XOAuthTokenInfo
import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.FUNCTION
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.Single

/**
 * Built on first read under Kotlin's default synchronized lazy, so every reader shares one proxy.
 * If KakaoI.getSuite() or createApi throws, nothing is cached and the next read tries again.
 */
val api: AppApi by lazy {
    KakaoI.getSuite().appClient.createApi(AppApi::class.java)
}

/**
 * The same instance as api, for callers that write it as a call. Java sees only getApi() of api.
 */
@JvmName("getApiInstance")
fun getApi(): AppApi = api

/**
 * The telemetry client held by MoaiApiKt, read as a property.
 */
val moaiApi: MoaiApi
    get() = MoaiApiKt.getMoaiApi()

@Keep
interface AppApi {

    // WithoutDefaultActions has runtime retention, so the call adapter that builds the Single can
    // find it among the method annotations Retrofit passes to it.
    @WithoutDefaultActions
    @GET("client/auth/v0/getAiService")
    fun getAiService(): Single<AiService>

    @GET("client/auth/v0/getDevices")
    fun getDevices(): Single<DeviceList>

    // Sends exactly the same request as getDevices; the WithoutDefaultActions marker is the only
    // difference. pingQuietly pairs with ping the same way.
    @WithoutDefaultActions
    @GET("client/auth/v0/getDevices")
    fun getDevicesQuietly(): Single<DeviceList>

    // The target device is named by the KakaoI-Instance header rather than by the path; most
    // device calls below address a device the same way.
    @GET("client/auth/v0/getDeviceLocation")
    fun getDeviceLocation(@Header("KakaoI-Instance") instance: String): Single<DeviceLocation>

    @POST("client/auth/v0/setDeviceLocation")
    fun setDeviceLocation(
        @Header("KakaoI-Instance") instance: String,
        @Body location: DeviceLocation
    ): Single<DeviceLocation>

    // Parameters go longitude first, then latitude, so argument order at call sites matters; both
    // are sent as the text of the Double.
    @GET("client/auth/v0/findDeviceLocation")
    fun findDeviceLocation(
        @Query("longitude") longitude: Double,
        @Query("latitude") latitude: Double
    ): Single<FoundDeviceLocation>

    @POST("client/auth/v0/updateUserProfile")
    fun updateUserProfile(@Body profile: UserProfileBody): Single<ApiResult>

    // syncProfile defaults to false, so getUser() still sends sync_profile=false instead of
    // omitting the parameter.
    @GET("client/auth/v0/getUser")
    fun getUser(@Query("sync_profile") syncProfile: Boolean = false): Single<User>

    @WithoutDefaultActions
    @GET("client/auth/v0/getUser")
    fun getUserQuietly(@Query("sync_profile") syncProfile: Boolean): Single<User>

    @GET("client/auth/v0/sdk/getUser")
    fun getUserSDK(@Query("check_term") checkTerm: Boolean): Single<User>

    // A Kotlin call getUserSDK(flag) resolves to the one-argument overload above, because Kotlin
    // prefers the candidate that needs no defaults. This overload is reached by passing a header,
    // or from Java. Null headers are dropped, so with both null the request matches the other
    // overload. When both headers are non-empty, AppClient's interceptor passes false to
    // HttpUtils.injectHeaderTo; if either is missing, it passes true.
    @GET("client/auth/v0/sdk/getUser")
    fun getUserSDK(
        @Query("check_term") checkTerm: Boolean,
        @Header("Authorization") authorization: String? = null,
        @Header("KakaoI-User") user: String? = null
    ): Single<User>

    @GET("client/auth/v0/getAccountLinkProviders")
    fun getAccountLinkProviders(@Header("KakaoI-Instance") instance: String): Single<AccountLinkProviders>

    // Same path as the instance overload but without the KakaoI-Instance header. It is marked with
    // a Cache ttl of 3600000, kept on the method at run time.
    @Cache(3600000L)
    @GET("client/auth/v0/getAccountLinkProviders")
    fun getAccountLinkProviders(): Single<AccountLinkProviders>

    @GET("client/auth/v0/getAccountLinkProviders")
    fun getAccountLinkProvidersByTag(@Query("tag") tag: String): Single<AccountLinkProviders>

    @GET("client/auth/v0/getAccountLinkConnection")
    fun getAccountLinkConnection(@Query("tag") tag: String): Single<AccountLinkConnection>

    // Each queryMap entry becomes a query parameter with true or false as its text. The instance
    // header is omitted when null, which is what the default gives.
    @GET("client/auth/v0/{provider}/getAccountLink")
    fun getAccountLink(
        @Path("provider") provider: String,
        @QueryMap queryMap: Map<String, Boolean>? = null,
        @Header("KakaoI-Instance") instance: String? = null
    ): Single<ProviderAccountResult>

    @GET("client/auth/v0/{provider}/getAccountLinkStatus")
    fun getAccountLinkStatus(
        @Path("provider") provider: String,
        @Query("tag") tag: String
    ): Single<AccountStatus>

    // Query order follows parameter order: tag first, then the map's entries in iteration order.
    // The default empty map adds nothing.
    @GET("client/auth/v0/{provider}/getAccountLink")
    fun getAccountLinkWithTag(
        @Path("provider") provider: String,
        @Query("tag") tag: String,
        @QueryMap queryMap: Map<String, Boolean> = emptyMap()
    ): Single<ProviderAccountResult>

    @POST("client/auth/v0/{provider}/removeAccountLink")
    fun removeAccountLink(@Path("provider") provider: String): Single<ApiResult>

    // PrepareAccountType has source retention, so it is dropped at compile time and cannot affect
    // the request; provider and type are sent as given.
    @PrepareAccountType
    @GET("client/auth/v0/{provider}/prepareAccountLink")
    fun prepareMelonAccountLink(
        @Path("provider") provider: String,
        @Query("type") type: String
    ): Single<MelonApiResult>

    @GET("client/auth/v0/sdk/melon/checkAccountLink")
    fun checkMelonAccountLink(): Single<AccountCheckResult>

    @FormUrlEncoded
    @POST("client/auth/v0/sdk/melon/modifyAccountLink")
    fun modifyMelonAccountLink(@Field("activation") activation: Boolean): Single<AccountCheckResult>

    // With both defaults, modifyTalkAccountLink() posts skip_tms=true&activation=true.
    @FormUrlEncoded
    @POST("client/auth/v0/sdk/talk/modifyAccountLink")
    fun modifyTalkAccountLink(
        @Field("skip_tms") skipTms: Boolean = true,
        @Field("activation") activation: Boolean = true
    ): Single<AccountCheckResult>

    @POST("client/auth/v0/{provider}/openProfilePlugin")
    fun openProfilePlugin(@Path("provider") provider: String): Single<OpenProfilePluginResult>

    @POST("client/auth/v0/{provider}/completeAccountLink")
    fun completeAccountLink(@Path("provider") provider: String): Single<ProviderAccountResult>

    @GET("client/auth/v0/melon/getMyProducts")
    fun getMyProducts(): Single<MelonProductsResult>

    @GET("client/auth/v0/getAccountLinkDomains")
    fun getAccountLinkDomains(@Header("KakaoI-Instance") instance: String): Single<ApiResult>

    @GET("client/auth/v0/getAccountLinkActivations")
    fun getAccountLinkActivations(@Header("KakaoI-Instance") instance: String): Single<ProviderActivationResult>

    // The leading slash makes Retrofit resolve this path against the host root, replacing any path
    // the base URL has. With base host/x/, the request goes to host/api/client/..., not
    // host/x/api/client/.... The next method behaves the same.
    @GET("/api/client/auth/v0/{provider}/getInstanceAccountLinkOptions")
    fun getInstanceAccountLinkOptions(
        @Path("provider") provider: String,
        @Header("KakaoI-Instance") instance: String
    ): Single<AccountLinkOptionsResult>

    @GET("/api/client/auth/v0/{provider}/getMetaAccountLinkOptions")
    fun getMetaAccountLinkOptions(
        @Path("provider") provider: String,
        @Query("name") name: String
    ): Single<AccountLinkOptionsResult>

    // Unlike the provider calls, this path segment is a tag. The instance header is optional and
    // is dropped when null.
    @FormUrlEncoded
    @POST("client/auth/v0/{tag}/setSmartPlayActivation")
    fun setSmartPlayActivation(
        @Path("tag") tag: String,
        @Field("activation") activation: Boolean,
        @Header("KakaoI-Instance") instance: String? = null
    ): Single<SmartPlayActivation>

    @GET("client/auth/v0/{tag}/getSmartPlayActivation")
    fun getSmartPlayActivation(
        @Path("tag") tag: String,
        @Header("KakaoI-Instance") instance: String? = null
    ): Single<SmartPlayActivation>

    // The Options value is a form field, so Retrofit turns it into text with the first converter
    // factory that offers a string converter, falling back to toString(). Gson's factory offers
    // none, so with AppClient's setup the field is sent as Options.toString().
    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setInstanceAccountLinkOptions")
    fun setInstanceAccountLinkOptions(
        @Path("provider") provider: String,
        @Header("KakaoI-Instance") instance: String,
        @Field("data") data: AccountLinkOptionsResult.Options
    ): Single<AccountLinkOptionsResult>

    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setAccountLinkActivation")
    fun setAccountLinkActivation(
        @Path("provider") provider: String,
        @Header("KakaoI-Instance") instance: String,
        @Field("activation") activation: Boolean
    ): Single<ServiceDeviceConfig>

    // Here name is a form field, while getMetaAccountLinkOptions sends it as a query parameter;
    // data is converted to text as in setInstanceAccountLinkOptions.
    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setMetaAccountLinkOptions")
    fun setMetaAccountLinkOptions(
        @Path("provider") provider: String,
        @Field("name") name: String,
        @Field("data") data: AccountLinkOptionsResult.Options
    ): Single<AccountLinkOptionsResult>

    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setMetaAccountLinkActivation")
    fun setMetaAccountLinkActivation(
        @Path("provider") provider: String,
        @Field("name") name: String,
        @Field("activation") activation: Boolean
    ): Single<MetaApplication>

    @GET("client/auth/v0/getServiceProviders")
    fun getServiceProviders(): Single<ServiceProviders>

    // instance is nullable but has no default, so callers must pass it explicitly; passing null
    // omits the header.
    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setXInstanceActivation")
    fun setXInstanceActivation(
        @Path("provider") provider: String,
        @Field("aiid") aiid: String,
        @Field("activation") activation: Boolean,
        @Field("favorite") favorite: Boolean,
        @Header("KakaoI-Instance") instance: String?
    ): Single<ServiceDeviceConfig>

    @POST("client/auth/v0/{provider}/removeXInstance")
    fun removeXInstance(
        @Path("provider") provider: String,
        @Header("KakaoI-Instance") instance: String
    ): Single<ApiResult>

    @GET("client/auth/v0/{provider}/checkFavoritable")
    fun checkFavoritable(
        @Path("provider") provider: String,
        @Query("aiid") aiid: String,
        @Header("KakaoI-Instance") instance: String? = null
    ): Single<TvFavoriteResult>

    @GET("client/auth/v0/{provider}/getViewTemplateActivation")
    fun getViewTemplateActivation(
        @Path("provider") provider: String,
        @Header("KakaoI-Instance") instance: String? = null
    ): Single<TemplateActivation>

    @FormUrlEncoded
    @POST("client/auth/v0/{provider}/setViewTemplateActivation")
    fun setViewTemplateActivation(
        @Path("provider") provider: String,
        @Field("activation") activation: Boolean,
        @Header("KakaoI-Instance") instance: String? = null
    ): Single<TemplateActivation>

    @GET("client/auth/v0/checkKakaoAccountTerms")
    fun checkKakaoAccountTerms(@Query("type") type: String): Single<KakaoAccountTermResponse>

    @GET("client/auth/v0/checkTerms")
    fun checkTerms(@Query("type") type: String): Single<CheckTermsResult>

    @FormUrlEncoded
    @POST("client/auth/v0/disapproveTerms")
    fun disapproveTerms(@Field("type") type: String): Single<ApiResult>

    // Both headers default to null and are then omitted; see getUserSDK for how supplying them
    // changes auth header injection.
    @GET("client/auth/v0/getTerms")
    fun getTerms(
        @Header("Authorization") authorization: String? = null,
        @Header("KakaoI-User") user: String? = null
    ): Single<Terms>

    // The TermApprovals body is written by the request body converter of the Retrofit instance
    // that built this proxy; AppClient registers Gson's.
    @POST("client/auth/v0/setTerms")
    fun setTerms(
        @Body policies: TermApprovals,
        @Header("Authorization") authorization: String? = null,
        @Header("KakaoI-User") user: String? = null
    ): Single<ApiResult>

    // Under client/open the path has no /auth/ segment, so AppClient's interceptor passes false to
    // HttpUtils.injectHeaderTo. The same holds for every client/open endpoint here.
    @GET("client/open/v0/getTermsWithContent")
    fun getTermsWithContentForOpen(@Query("term_id") termId: Int): Single<TermsWithContent>

    @GET("client/auth/v0/getServiceTerms")
    fun getServiceTerms(
        @Query("type") type: String,
        @Query("target") target: String
    ): Single<ServiceTermsResult>

    @POST("client/auth/v2/getTermTypes")
    fun getTermTypes(@Body body: GetServiceTermsBody): Single<ServiceTermTypes>

    @GET("client/auth/v0/getPolicies")
    fun getPolicies(@Query("version") version: Int): Single<Policies>

    @GET("client/auth/v0/getPolicyWithContent")
    fun getPolicyWithContent(@Query("policy_id") policyId: Int): Single<PolicyWithContent>

    @POST("client/open/v0/remoteconfig")
    fun getRemoteConfigs(@Body body: RemoteConfigBody): Single<RemoteConfigs>

    @GET("client/open/v1/remoteconfig/{name}")
    fun getRemoteConfigV1(@Path("name") name: String): Single<RemoteConfigField>

    @GET("client/open/v0/remoteconfig/min-app-version")
    fun getMinAppVersion(): Single<MinAppVersions>

    // With the default null, no access_token parameter is sent at all.
    @GET("client/open/v0/xoauth/accessTokenInfo")
    fun getXOAuthAccessTokenInfo(@Query("access_token") accessToken: String? = null): Single<XOAuthTokenInfo>

    @POST("client/open/v0/xoauth/authorize")
    fun getXOAuthAuthorize(): Single<XOAuthAuthorizeCode>

    @POST("client/open/v0/xoauth/token")
    fun getXOAuthToken(@Body body: XOAuthTokenBody): Single<XOAuthToken>

    // Carries the same Cache ttl as getAccountLinkProviders(); domain_id is omitted when null.
    @Cache(3600000L)
    @GET("client/auth/v1/getRecommendations")
    fun getRecommendations(
        @Query("name") name: String,
        @Query("domain_id") domainId: String? = null
    ): Single<RecommendationsResult>

    @GET("client/auth/v0/sdk/getRecommendations")
    fun getRecommendationsSdk(): Single<RecommendationsResult>

    // isAll is nullable: null leaves it out of the URL, while true or false send isAll=true or
    // isAll=false.
    @WithoutDefaultActions
    @GET("client/auth/v1/getMainRecommendations")
    fun getMainRecommendations(@Query("isAll") isAll: Boolean?): Single<MainRecommendationsResult>

    // Shares the name query with getRecommendations but calls the v0 path. It has no Cache marker
    // and returns Domains instead of RecommendationsResult.
    @GET("client/auth/v0/getRecommendations")
    fun getRecommend(@Query("name") name: String): Single<Domains>

    @GET("client/auth/v0/getFirmwareLicense")
    fun getFirmwareLicense(@Header("KakaoI-Instance") instance: String): Single<FirmwareVersion>

    @GET("client/open/v0/now")
    fun now(): Single<NowResult>

    @POST("client/auth/v0/updateDeviceProfile")
    fun updateDeviceProfile(@Header("KakaoI-Instance") instance: String, @Body profile: DeviceProfileBody): Single<UpdatedDevice>

    @POST("client/auth/v0/removeDevice")
    fun removeDevice(@Header("KakaoI-Instance") instance: String): Single<ApiResult>

    @FormUrlEncoded
    @POST("client/auth/v0/addDevice")
    fun addDevice(
        @Field("serial_number") serialNumber: String,
        @Field("channel_id") channelId: String
    ): Single<Device>

    // The da/speaker path contains /auth/, so the auth interceptor rule applies here as it does on
    // client/auth paths. adjust goes out as decimal text, e.g. -2 becomes adjust=-2.
    @WithoutDefaultActions
    @FormUrlEncoded
    @POST("da/speaker/auth/v1/open/devices/mine/volume")
    fun updateVolume(@Header("KakaoI-Instance") instance: String, @Field("adjust") adjust: Int): Single<ApiResult>

    // All five values are form fields and are percent-encoded by form encoding, so the tts text
    // may hold spaces or non-ASCII characters.
    @FormUrlEncoded
    @POST("da/speaker/auth/v1/open/devices/mine/speak")
    fun voiceTonePreview(
        @Header("KakaoI-Instance") instance: String,
        @Field("voice_type") voiceType: String,
        @Field("tone_type") toneType: String,
        @Field("tts_type") ttsType: String,
        @Field("tts") tts: String
    ): Single<ApiResult>

    @GET("client/auth/v0/getAvailableWuws")
    fun getAvailableWuws(@Header("KakaoI-Instance") instance: String): Single<WakewordsResult>

    // transformer is required here, while getQuickButtonSetting supplies its own default for the
    // same query name.
    @GET("da/ringtones/auth/v1/open/devices/mine/ringtone")
    fun getRingtone(
        @Header("KakaoI-Instance") instance: String,
        @Query("transformer") transformer: String
    ): Single<Ringtones>

    @DELETE("da/ringtones/auth/v1/open/devices/mine/ringtone")
    fun deleteRingtone(@Header("KakaoI-Instance") instance: String): Single<ApiResult>

    // instruction_body is a single string form field; any structure inside it must already be
    // encoded by the caller.
    @FormUrlEncoded
    @POST("da/system/auth/v1/open/devices/mine/forward_instruction")
    fun forwardInstruction(
        @Header("KakaoI-Instance") instance: String,
        @Field("instruction_type") type: String,
        @Field("instruction_body") body: String
    ): Single<ApiResult>

    @FormUrlEncoded
    @POST("da/system/auth/v1/open/devices/mine/forward_event")
    fun forwardEvent(
        @Header("KakaoI-Instance") instance: String,
        @Field("event_type") type: String,
        @Field("event_body") body: String
    ): Single<ApiResult>

    @FormUrlEncoded
    @POST("da/system/auth/v1/open/devices/mine/request_text")
    fun requestText(
        @Header("KakaoI-Instance") instance: String,
        @Field("utterance") utterance: String
    ): Single<ApiResult>

    // A call with only the instance sends transformer=HeyKakaoV1.quickButton.
    @GET("da/system/auth/v1/open/devices/mine/workflows")
    fun getQuickButtonSetting(
        @Header("KakaoI-Instance") instance: String,
        @Query("transformer") transformer: String = "HeyKakaoV1.quickButton"
    ): Single<QuickButtonSettingResponse>

    @POST("da/system/auth/v1/open/devices/mine/stop_playing")
    fun stopPlaying(@Header("KakaoI-Instance") instance: String): Single<ApiResult>

    // All four fields are non-null Strings and are always sent, even when empty. The formats of
    // schedule_time, days_of_week and schedule_date are left to the caller.
    @FormUrlEncoded
    @POST("da/alarms/auth/v1/open/devices/mine/alarms")
    fun addAlarms(
        @Header("KakaoI-Instance") instance: String,
        @Field("repeat_type") repeatType: String,
        @Field("schedule_time") scheduleTime: String,
        @Field("days_of_week") daysOfWeek: String,
        @Field("schedule_date") scheduleDate: String
    ): Single<ApiResult>

    @GET("da/alarms/auth/v1/open/devices/mine/alarms")
    fun getAlarms(
        @Header("KakaoI-Instance") instance: String,
        @Query("transformer") transformer: String
    ): Single<Alarms>

    // id is percent-encoded into the last path segment.
    @DELETE("da/alarms/auth/v1/open/devices/mine/alarms/{id}")
    fun deleteAlarm(
        @Header("KakaoI-Instance") instance: String,
        @Path("id") id: String
    ): Single<ApiResult>

    @POST("da/alarms/auth/v1/open/devices/mine/clear_cache")
    fun clearCache(@Header("KakaoI-Instance") instance: String): Single<ApiResult>

    @FormUrlEncoded
    @POST("client/auth/v0/registerPushToken")
    fun registerPushToken(@Field("push_token") pushToken: String): Single<PushToken>

    @FormUrlEncoded
    @POST("client/auth/v0/unregisterPushToken")
    fun unregisterPushToken(@Field("push_token") pushToken: String): Single<ApiResult>

    @POST("client/auth/v0/addInstance")
    fun addInstance(): Single<Instance>

    // addInstance() with no arguments resolves to the parameterless overload above. This one is
    // chosen when a header is passed; with both headers null it sends the same request.
    @POST("client/auth/v0/addInstance")
    fun addInstance(
        @Header("Authorization") authorization: String? = null,
        @Header("KakaoI-User") user: String? = null
    ): Single<Instance>

    // openChannel and closeChannel use /auth/ paths, while readFromChannel and writeToChannel use
    // client/open, so the interceptor passes false to injectHeaderTo for the latter two.
    @GET("client/auth/v0/openChannel")
    fun openChannel(): Single<ChannelIds>

    @POST("client/auth/v0/closeChannel")
    fun closeChannel(): Single<ApiResult>

    @GET("client/open/v0/readFromChannel")
    fun readFromChannel(@Query("id") id: String): Single<ChannelInfo>

    @FormUrlEncoded
    @POST("client/open/v0/writeToChannel")
    fun writeToChannel(
        @Field("id") id: String,
        @Field("data") data: String
    ): Single<ApiResult>

    @GET("client/auth/v0/checkDevice")
    fun checkDevice(
        @Query("serial_number") serialNumber: String,
        @Query("product_type") productType: String,
        @Query("channel_id") channelId: String
    ): Single<Device>

    // client/preauth contains no /auth/ segment, because /preauth/ has no slash directly before
    // auth. Sign-up requests therefore reach injectHeaderTo with false.
    @POST("client/preauth/v0/signup")
    fun signUp(@Body body: SignUpBody): Single<User>

    @POST("client/preauth/v0/sdk/signup")
    fun signUpSDK(@Body body: SignUpBody): Single<User>

    // A POST with only query parameters, so it carries an empty body. termType defaults to signup,
    // so one-argument calls send termType=signup.
    @POST("client/preauth/v0/checkUnderAge")
    fun checkUnderAge(
        @Query("access_token") accessToken: String,
        @Query("termType") termType: String = "signup"
    ): Single<CheckUnderAgeResult>

    @POST("client/auth/v0/leave")
    fun leave(): Single<ApiResult>

    @POST("client/auth/v0/vsc/device/ping")
    fun ping(@Header("KakaoI-Instance") instance: String): Single<PingResult>

    @WithoutDefaultActions
    @POST("client/auth/v0/vsc/device/ping")
    fun pingQuietly(@Header("KakaoI-Instance") instance: String): Single<PingResult>

    @FormUrlEncoded
    @POST("client/auth/v0/broadcastADID")
    fun broadcastADID(@Field("adid") adid: String): Single<ApiResult>

    // An unnamed @Part must be a MultipartBody.Part, which carries its own part name and headers;
    // the caller builds it with the file content.
    @Multipart
    @POST("client/auth/v0/report/users/file")
    fun reportConnectionError(@Part file: MultipartBody.Part): Single<ApiResult>

    @GET("da/taxi/auth/da_taxi/v1/accounts/status")
    fun getTaxiAccountStatus(): Single<ApiResult>

    // Limited to functions and kept at run time, so it can be read by reflection from a Method's
    // annotations.
    @Target(FUNCTION)
    @Retention(RUNTIME)
    @Keep
    annotation class WithoutDefaultActions

    // ttl is a constant stored in the method annotation and can be read at run time along with the
    // method's other annotations.
    @Target(FUNCTION)
    @Retention(RUNTIME)
    @Keep
    annotation class Cache(val ttl: Long)

    @Retention(SOURCE)
    annotation class PrepareAccountType
}
