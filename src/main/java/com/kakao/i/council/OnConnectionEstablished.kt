/*
 * Builds a repository from the favor, both API clients and the suite's auth, then suspends until
 * its fetchService call returns.
 */
package com.kakao.i.council

import com.kakao.i.KakaoI
import com.kakao.i.app.repository.MoaiRepository
import com.kakao.i.appserver.api
import com.kakao.i.appserver.moaiApi
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.onConnectionEstablished() {
    MoaiRepository(KakaoI.getFavor(), api, moaiApi, KakaoI.getSuite().kakaoIAuth).fetchService()
}
