/*
 * Turns an error count and a total into a smoothed probability, (min(count, total) + 1) / (total +
 * 65), so 3 of 10 gives 4/75 and 0 of 0 gives 1/65.
 */
package com.kakao.i.newsimilar.similarity

import com.kakao.i.newsimilar.data.ErrorModelMatrix
import kotlin.math.min

class ErrorModelScorer(val errorModel: ErrorModelMatrix) {
    companion object {
        /**
         * 스무딩을 적용한 확률 계산
         */
        @JvmStatic
        fun smoothedProbability(errorCount: Double, total: Double): Double {
            return (min(errorCount, total) + 1) / (total + 65)
        }

        @JvmStatic
        fun probability(count: Int, total: Int): Double = smoothedProbability(count.toDouble(), total.toDouble())
    }
}
