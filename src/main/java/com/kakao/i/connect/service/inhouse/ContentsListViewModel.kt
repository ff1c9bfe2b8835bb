/*
 * Holds the state for a contents list screen: it loads domain contents and service info from the
 * app server, publishes results and errors through LiveData, and sends commands to a device. Every
 * Rx subscription goes into one CompositeDisposable, which is disposed in onCleared. Any failure,
 * from fetches or forwarded calls, lands in the shared error LiveData. Commands go to the local
 * SDK when the target AIID is this device's, and through the app server API otherwise.
 */
package com.kakao.i.connect.service.inhouse

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.ContentsListResult
import com.kakao.i.connect.api.appserver.response.DomainContentsInfo
import com.kakao.i.message.Events
import com.kakao.i.template.SchemeManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class ContentsListViewModel : ViewModel() {

    /**
     * Public and lazy, so the container is created on first use, and onCleared disposes it.
     */
    val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    private val _contentsResult = MutableLiveData<ContentsListResult>()
    val contentsResult: LiveData<ContentsListResult> = _contentsResult
    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error
    private val _devices = MutableLiveData<Any>()
    val devices: LiveData<Any> = _devices
    private val _contentsInfo = MutableLiveData<DomainContentsInfo>()
    val contentsInfo: LiveData<DomainContentsInfo> = _contentsInfo

    fun fetchDomainContents(serviceName: String, url: String) {
        // For example, serviceName "music" and url "/list" give the path
        // "/api/da/music/auth/list", so url should start with a slash.
        val path = "/api/da/$serviceName/auth$url"
        connectApi.getDomainContents(path)
            .subscribe({
                _contentsResult.value = it
            }, {
                _error.value = it
            }).addTo(disposables)
    }

    fun fetchDomainContentsInfo(serviceName: String, source: String?) {
        // The full service list is fetched, and the entry matching serviceName and source is
        // picked out of it.
        connectApi.getKakaoServices()
            .map { it.findDomainContentsInfo(serviceName, source) }
            .subscribe({
                _contentsInfo.value = it
            }, {
                _error.value = it
            }).addTo(disposables)
    }

    fun forwardActions(targetAiid: String, actionUrl: String) {
        val uri = Uri.parse(actionUrl)
        // The local device handles the URI itself. Other devices need both type and body query
        // parameters, and the URI host picks event or instruction forwarding, with "AIID <id>" as
        // the auth value.
        if (targetAiid == KakaoI.getAIID()) {
            SchemeManager.processInternal(uri, null)
        } else {
            val type = uri.getQueryParameter("type")
            val body = uri.getQueryParameter("body")
            if (type != null && body != null) {
                when (uri.host) {
                    "event" -> {
                        api.forwardEvent("AIID $targetAiid", type, body)
                            .subscribeBy(
                                onError = {
                                    _error.value = it
                                }
                            )
                            .addTo(disposables)
                    }
                    "instruction" -> {
                        api.forwardInstruction("AIID $targetAiid", type, body)
                            .subscribeBy(
                                onError = {
                                    _error.value = it
                                }
                            )
                            .addTo(disposables)
                    }
                    else -> Timber.e("Not excepted host : ${uri.host}")
                }
            } else {
                Timber.e("Type or Body is null: type=$type, body=$body")
            }
        }
    }

    /**
     * Disposing here cancels every pending request, so no callback writes LiveData after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun requestText(targetAiid: String, serviceName: String?, text: String?, action: String?) {
        // The service name is appended unless the text already has it: "news" with "KBS" becomes
        // "news KBS", while an empty text gives " KBS".
        var oriText = text ?: ""
        if (text != null && serviceName != null && !serviceName.isBlank() && !text.contains(serviceName)) {
            oriText = "$text $serviceName"
        }

        // The greedy pattern takes everything from the first to the last double quote in action;
        // with no action or no quotes, the default template is used.
        val htmlText = action
            ?.let { Regex("\"(.*)\"").find(it) }
            ?.groupValues
            ?.getOrNull(1)
            ?: "[콘텐츠] 틀어줘"

        // Replaces the bracketed part of the template with the text
        val command = Regex("\\[.*?\\]").replace(htmlText) { oriText }

        // For example, text "news", service "KBS" and no action give the command "news KBS 틀어줘".
        // The lambda form of replace inserts oriText literally, so "$" signs in it are not read as
        // group references.
        if (targetAiid == KakaoI.getAIID()) {
            KakaoI.sendEvent(Events.FACTORY.newRecognizerText(command))
        } else {
            api.requestText("AIID $targetAiid", command)
                .subscribeBy(
                    onError = { _error.value = it }
                ).addTo(disposables)
        }
    }
}
