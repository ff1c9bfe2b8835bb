/*
 * Yields a Single of the instance id for a User, whose fields go unused: the stored id when both
 * stored values are non-blank, else a newly registered one.
 */
package com.kakao.i.connect.main

import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.User
import com.kakao.i.util.StringUtils
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.jvm.internal.Lambda

internal class AddInstanceIfNeeded : Lambda<SingleSource<String>>(1), (User) -> SingleSource<String> {

    override fun invoke(it: User): SingleSource<String> {
        // AIID와 AIIN이 모두 있으면 저장된 AIID를 쓰고, 아니면 새 인스턴스를 등록한다.
        return if (StringUtils.isNotBlank(KakaoI.getAIID()) && StringUtils.isNotBlank(KakaoI.getAIIN())) {
            Single.just(KakaoI.getAIID())
        } else {
            // AIIN is saved before the id is emitted, and a null idString fails the Single.
            api.addInstance().doOnSuccess { KakaoI.setAIIN(it.idNumber) }.map { it.idString!! }
        }
    }
}
