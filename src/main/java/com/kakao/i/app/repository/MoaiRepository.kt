/*
 * Builds one usage-statistics record per call and posts it as JSON to the MOAI server. doStat gets
 * the app id, which is cached in favor under APP_ID and otherwise looked up with the current
 * access token. It also gets the service info, which is read from favor and refetched when
 * incomplete, plus the device model and aiid, then assembles a Stat and hands it to call. Favor is
 * the cache shared by these lookups, and errors from the lookups and the post are logged instead
 * of thrown.
 */
package com.kakao.i.app.repository

import android.os.Build
import com.google.gson.Gson
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIAuth
import com.kakao.i.appserver.AppApi
import com.kakao.i.appserver.MoaiApi
import com.kakao.i.appserver.request.Action
import com.kakao.i.appserver.request.Agent
import com.kakao.i.appserver.request.Common
import com.kakao.i.appserver.request.Id
import com.kakao.i.appserver.request.Page
import com.kakao.i.appserver.request.Specific
import com.kakao.i.appserver.request.SpecificAction
import com.kakao.i.appserver.request.SpecificId
import com.kakao.i.appserver.request.Stat
import com.kakao.i.kapi.KakaoIAuthenticator
import com.kakao.i.system.Favor
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

class MoaiRepository(
    private val favor: Favor,
    private val api: AppApi,
    internal val moaiApi: MoaiApi,
    private val kakaoIAuth: KakaoIAuth,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    /**
     * Created on first use, so the SDK phase is read only when a non-anonymous user's app id is
     * fetched.
     */
    private val kakaoIAuthenticator: KakaoIAuthenticator by lazy {
        KakaoIAuthenticator.with(KakaoI.getKakaoSdkPhase())
    }

    /**
     * appId
     * Account Service's XOAuth accessToken Info 에서 clientId 로 내려오는 값
     */
    private suspend fun fetchAppId(): Long {
        // Holds the result so the lambdas below can assign it; it starts at 0, so a null token, a
        // missing clientId or a failure makes the method return 0.
        val appId = Ref.LongRef()
        withContext(defaultDispatcher) {
            try {
                if (kakaoIAuth.isAnonymousUser) {
                    Timber.tag(TAG).d("fetchAppId - anonymousUser")
                    (kakaoIAuth.accessToken
                        ?.let { api.getXOAuthAccessTokenInfo(it).await() }
                        ?.service?.metaData?.xoauth?.clientId
                        ?.toLong()
                        ?.let { appId.element = it })
                } else {
                    Timber.tag(TAG).d("fetchAppId - kakaoUser")
                    KakaoI.getAccessToken()
                        ?.let { kakaoIAuthenticator.getAppId(it).await() }
                        ?.let { appId.element = it }
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
                // On an exception the favor write below is skipped; a null token without an
                // exception still stores 0.
                return@withContext
            }
            try {
                Timber.tag(TAG).d("appId : " + appId.element)
                favor["APP_ID"] = appId.element
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
            }
        }
        return appId.element
    }

    private val aiid: String get() = favor["AIID", ""]

    private suspend fun getAppId(): Long = withContext(defaultDispatcher) {
        // 0 marks "not cached", so after a failed lookup the next call tries the network again.
        var appId = favor["APP_ID", 0L]
        if (appId == 0L) {
            appId = fetchAppId()
        }
        appId
    }

    /**
     * 기기명
     */
    private val deviceName: String
        get() = Build.MODEL.replace("\\s".toRegex(), "-")
            .uppercase(Locale.getDefault())

    private suspend fun getServiceInfo(): ServiceInfo = withContext(defaultDispatcher) {
        val serviceInfo = ServiceInfo.createFromFavor(favor)
        // Uses the cached values unless hasEmptyValues reports a gap, in which case a network
        // fetch refreshes favor.
        if (serviceInfo.hasEmptyValues()) fetchService() else serviceInfo
    }

    /**
     * MOAI 통계를 전송한다.
     */
    suspend fun doStat(
        packageName: String,
        pageName: String,
        actionType: String,
        name: String,
        actionProp: String? = null,
        actionKind: String? = null
    ): Stat = withContext(defaultDispatcher) {
        // Each of these two steps may make a network request before the record is built.
        val appId = getAppId()
        val serviceInfo = getServiceInfo()
        val deviceName = deviceName
        val common = Common(
            packageName = packageName,
            serviceName = serviceInfo.name,
            displayName = serviceInfo.displayName
        )
        val action = Action(type = actionType, name = name, kind = actionKind)
        val page = Page(type = pageName, name = name)
        val id = Id(
            appId = appId.toString(),
            appUserId = kakaoIAuth.appUserId.toString(),
            serviceId = serviceInfo.id
        )
        val specific = Specific(
            id = SpecificId(aiid = aiid),
            action = actionProp?.let { SpecificAction(prop = it) }
        )
        val agent = Agent(deviceModel = deviceName)
        val stat = Stat(
            common = common,
            action = action,
            page = page,
            id = id,
            specific = specific,
            agent = agent
        )
        // call logs and swallows send errors, so the stat is returned even if the post failed.
        call(stat)
        stat
    }

    /**
     * AIService 정보를 가져온다.
     */
    suspend fun fetchService(): ServiceInfo {
        withContext(defaultDispatcher) {
            try {
                // Each field is written to favor only when non-null, so a missing field keeps the
                // previously cached value.
                api.getAiService().await().also {
                    it.name?.run {
                        Timber.tag(TAG).d("serviceName : $this")
                        favor["SERVICE_NAME"] = this
                    }
                    it.id?.run {
                        Timber.tag(TAG).d("serviceId : $this")
                        favor["SERVICE_ID"] = this
                    }
                    it.displayName?.run {
                        Timber.tag(TAG).d("displayName : $this")
                        favor["SERVICE_DISPLAY_NAME"] = this
                    }
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
            }
        }
        // Read back from favor whether or not the fetch succeeded, so a failure yields the earlier
        // cached values.
        return ServiceInfo.createFromFavor(favor)
    }

    /**
     * MOAI 서버에 사용 현황을 알린다.
     */
    private suspend fun call(stat: Stat) = withContext(defaultDispatcher) {
        val json = Gson().toJson(stat)
        Timber.tag(TAG).d(json)
        val requestBody = json.toRequestBody(mediaType)
        try {
            // "real" and "internal" map to "prod", and any other phase name maps to "dev".
            val phase = when (KakaoI.getKakaoIPhaseName()) {
                "real", "internal" -> "prod"
                else -> "dev"
            }
            moaiApi.collect(phase, requestBody)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e)
        }
    }

    companion object {
        private const val TAG = "MoaiRepository"
        /**
         * The content type for the serialized Stat body built in call.
         */
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
    }
}
