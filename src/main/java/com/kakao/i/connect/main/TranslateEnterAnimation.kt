/*
 * Maps a languages result to a Single that plays the translate entry animation first when a circle
 * center is known. It hides the tab gradient and the labels of every TranslateFragment, then runs
 * the reveal transition from that center over the outer circle, app bar, tab, driving row and
 * bottom container.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.api.appserver.response.AvailableLanguagesResult
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.main.fragments.TranslateFragment
import com.kakao.i.extension.gone
import io.reactivex.Single
import io.reactivex.SingleSource

internal class TranslateEnterAnimation(
    private val circleCenterPos: Pair<Int, Int>?,
    private val activity: MainActivity
) : (AvailableLanguagesResult) -> SingleSource<AvailableLanguagesResult> {
    /**
     * With a null center nothing is animated and the result is emitted at once.
     */
    override fun invoke(it: AvailableLanguagesResult) =
        circleCenterPos?.let { centerPos ->
            activity.binding.vTabGradient.gone()
            activity.supportFragmentManager.fragments.filterIsInstance<TranslateFragment>()
                .forEach { it.setLabelVisibility(false, BaseActivity.drivingMode) }
            activity.binding.translateActivityTransition.drivingMode(BaseActivity.drivingMode)
                .enterAnimation(
                    centerPos,
                    activity.binding.outerCircle,
                    activity.binding.appbarLayout,
                    activity.binding.tab,
                    activity.binding.llDriving,
                    activity.binding.bottomContainer
                )
                .compose(activity.skipBackPressDuringCompletableJob())
                .toSingle { it }
        } ?: Single.just(it)
}
