/*
 * Fetches domain agent contents for a bot and derives which content icon the player should show.
 * Each call returns its own LiveData carrying the result, while every call writes to the one
 * shared contentsIcon. Subscriptions are collected and disposed when the ViewModel is cleared.
 */
package com.kakao.i.connect.main.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.DomainAgentContentResult
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class MediaPlayerViewModel : ViewModel() {
    enum class IconType {
        INFO,
        MELON,
        LIST
    }

    private val compositeDisposable by lazy { CompositeDisposable() }

    private val _contentsIcon = MutableLiveData<IconType?>()
    val contentsIcon: LiveData<IconType?> = _contentsIcon

    /**
     * The returned LiveData gets a value only on success. On error it stays empty and only the
     * icon is cleared.
     */
    fun getDomainAgentContents(botId: String, source: String?, isContentList: Boolean): LiveData<DomainAgentContentResult> {
        val result = MutableLiveData<DomainAgentContentResult>()
        connectApi.getDomainAgentContents(botId)
            .subscribeBy({
                _contentsIcon.value = null
                Timber.w(it)
            }) {
                // A plugin service always shows INFO. Otherwise an icon appears only for a content
                // list of domain agent content that has a content URL: MELON for a matching
                // source, LIST for anything else. A non-plugin result with isContentList false
                // gives null.
                _contentsIcon.value = when {
                    it.isPluginService() -> IconType.INFO
                    isContentList && it.isDomainAgentContent() -> {
                        if (it.hasContentUrl()) {
                            when {
                                source.isMelonSource() -> IconType.MELON
                                else -> IconType.LIST
                            }
                        } else null
                    }
                    else -> null
                }
                result.value = it
            }.addTo(compositeDisposable)
        return result
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
