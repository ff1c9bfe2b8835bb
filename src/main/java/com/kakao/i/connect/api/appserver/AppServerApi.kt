@file:JvmName("AppServerApiKt")

package com.kakao.i.connect.api.appserver

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.appserver.response.ApiResult
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app server's ConnectApi, for callers that ask for it by function.
 */
fun getConnectApi(): ConnectApi = connectApi

fun appServerApi(): ConnectApi = connectApi

/**
 * Voice profile calls of the app server. The transformer names the response shape, as in the
 * alarm and ringtone calls ("HeyKakaoV1.voiceProfile").
 */
@Keep
interface AppServerApi {

    @DELETE("da/voice_profile/auth/v1/open/users/me/voice_profiles/{index}")
    fun deleteVoiceProfile(
        @Path("index") index: Int,
        @Query("transformer") transformer: String
    ): Single<ApiResult>

    @DELETE("da/voice_profile/auth/v1/open/users/me/voice_registration")
    fun cancelVoiceProfileRegistration(
        @Query("transformer") transformer: String
    ): Single<ApiResult>

    companion object {
        private val api: AppServerApi by lazy {
            KakaoI.getSuite().appClient.createApi(AppServerApi::class.java)
        }

        @JvmStatic
        fun service(): AppServerApi = api

        @JvmStatic
        fun instance(): AppServerApi = api
    }
}
