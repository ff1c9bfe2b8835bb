/*
 * Forwards SDK statistics to a MoaiRepository built from KakaoI's shared objects. Each call
 * launches a coroutine in viewModelScope, so pending reports are cancelled when the ViewModel is
 * cleared. Clicks are sent as kind Event with action ClickContent, and page views as PageView with
 * ViewContent.
 */
package com.kakao.i.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.KakaoI
import com.kakao.i.app.repository.MoaiRepository
import com.kakao.i.appserver.api
import com.kakao.i.appserver.moaiApi
import kotlinx.coroutines.launch

class BaseViewModel : ViewModel() {

    private val moaiRepository =
        MoaiRepository(KakaoI.getFavor(), api, moaiApi, KakaoI.suite.kakaoIAuth)

    fun clickStat(packageName: String, pageType: String, name: String, actionProp: String? = null) =
        viewModelScope.launch {
            moaiRepository.doStat(packageName, pageType, "Event", name, actionProp, "ClickContent")
        }

    fun pageViewStat(packageName: String, pageType: String, name: String) = viewModelScope.launch {
        moaiRepository.doStat(packageName, pageType, "PageView", name, actionKind = "ViewContent")
    }
}
