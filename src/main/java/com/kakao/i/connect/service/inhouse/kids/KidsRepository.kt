/*
 * Exposes the kids feature's server calls as suspend functions. Each method awaits one Rx call, so
 * the calling coroutine suspends until the response arrives, and a failed call is thrown as an
 * exception from the method. Recommendations and service terms go through appApi with fixed keys
 * from the companion object. Kids, services and the praise-stamp update go through connectApi. No
 * state is held beyond the two clients.
 */
package com.kakao.i.connect.service.inhouse.kids

import com.kakao.i.appserver.AppApi
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.RecommendationsResult
import com.kakao.i.appserver.response.ServiceTermsResult
import com.kakao.i.connect.api.appserver.ConnectApi
import com.kakao.i.connect.api.appserver.request.KidPraiseStampBody
import com.kakao.i.connect.api.appserver.response.KidServicesResult
import com.kakao.i.connect.api.appserver.response.KidsResult
import kotlinx.coroutines.rx2.await

class KidsRepository(private val connectApi: ConnectApi, private val appApi: AppApi) {

    suspend fun getKidServices(): KidServicesResult = connectApi.getKidServices().await()

    suspend fun getKids(): KidsResult = connectApi.getKids().await()

    suspend fun getKidsRecommendations(): RecommendationsResult =
        appApi.getRecommendations(KIDS_SERVICE_NAME, null).await()

    suspend fun getKidsServiceTerms(): ServiceTermsResult =
        appApi.getServiceTerms(KIDS_TERM_TYPE, TERM_TARGET_REQUIRED).await()

    suspend fun updateKidPraiseStampOnOff(body: KidPraiseStampBody): ApiResult =
        connectApi.updateKidPraiseStamp(body).await()

    companion object {
        private const val KIDS_SERVICE_NAME = "kids"
        private const val KIDS_TERM_TYPE = "kids"
        private const val TERM_TARGET_REQUIRED = "required"
    }
}
