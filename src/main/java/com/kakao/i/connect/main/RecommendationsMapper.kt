/*
 * Takes the recommendation list out of a MainRecommendationsResult and gives an empty list when
 * contents is null, so callers always get a non-null list.
 */
package com.kakao.i.connect.main

import com.kakao.i.appserver.response.MainRecommendation
import com.kakao.i.appserver.response.MainRecommendationsResult
import kotlin.jvm.internal.Lambda

internal object RecommendationsMapper : Lambda<List<MainRecommendation>>(1), Function1<MainRecommendationsResult, List<MainRecommendation>> {
        override fun invoke(it: MainRecommendationsResult) = it.contents ?: emptyList()
    }
