/*
 * Holds the state of the SDK settings screen as LiveData: the wake-up flag, account links, Melon
 * products, recommendations, user profile and a voice/tone label. Rx requests go into one
 * CompositeDisposable that is disposed in onCleared, and repository calls run in viewModelScope.
 * fetchAccountLink loads links and starts a Melon product fetch for each link whose provider is
 * named "melon". fetchSystemSync asks for a client sync, polls stored preferences until voice and
 * tone lists appear, and then builds the label.
 */
package com.kakao.i.app

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.kakao.i.KakaoI
import com.kakao.i.app.items.AccountLink
import com.kakao.i.app.repository.AccountRepository
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.appserver.response.RecommendationGroup
import com.kakao.i.appserver.response.ToneType
import com.kakao.i.appserver.response.UserProfile
import com.kakao.i.appserver.response.VoiceType
import com.kakao.i.util.JsonUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

@Keep
class SdkSettingViewModel : ViewModel() {
    /**
     * Every Rx subscription here is added to this container. fetchAccountInfo and
     * fetchRecommendations also return their Disposable, so a caller can cancel one request early.
     */
    private var compositeDisposable = CompositeDisposable()

    private val _isWakeupEnabled = MutableLiveData<Boolean>()
    val isWakeupEnabled: LiveData<Boolean> = _isWakeupEnabled

    private val _accountLinks = MutableLiveData<List<AccountLink>>()
    val accountLinks: LiveData<List<AccountLink>> = _accountLinks

    private val _getAccountLinkError = MutableLiveData<Exception>()
    val getAccountLinkError: LiveData<Exception> = _getAccountLinkError

    private val _melonProduct = MutableLiveData<MelonProductsResult>()
    val melonProduct: LiveData<MelonProductsResult> = _melonProduct

    private val _getMelonProductsError = MutableLiveData<Throwable>()
    val getMelonProductsError: LiveData<Throwable> = _getMelonProductsError

    private val _recommendations = MutableLiveData<List<RecommendationGroup>>()
    val recommendations: LiveData<List<RecommendationGroup>> = _recommendations

    private val accountRepository = AccountRepository(KakaoI.getFavor(), api)

    private val _accountInfo = MutableLiveData<UserProfile>()
    val accountInfo: LiveData<UserProfile> = _accountInfo

    private val _voiceType = MutableLiveData<String>()
    val voiceType: LiveData<String> = _voiceType

    /**
     * Reads the JSON list stored under key and parses it as List<T>. T is reified so its class can
     * build the parameterized list type at runtime. Any Throwable from reading or parsing gives
     * null instead of propagating.
     */
    private inline fun <reified T> availableTypes(key: String): List<T>? = try {
        JsonUtils.jsonTo<List<T>>(
            KakaoI.getFavor().get(key, ""),
            TypeToken.getParameterized(List::class.java, T::class.java).type
        )
    } catch (e: Throwable) {
        null
    }

    /**
     * If no entry matches the stored key, this falls back to the first entry. An empty list gives
     * null.
     */
    private fun <T> currentType(
        availableTypes: List<T>,
        key: String,
        keySelector: T.() -> String
    ): T? {
        // Compares each entry's selected key with the stored value. For example, with entries
        // whose values are "a" and "b", a stored "b" returns the second entry and a stored "z"
        // returns the first.
        val currentTypeValue = KakaoI.getFavor().get(key, "")
        return availableTypes.find {
            keySelector(it) == currentTypeValue
        } ?: availableTypes.firstOrNull()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops pending Rx callbacks from posting into a ViewModel whose observers
        // are gone.
        compositeDisposable.dispose()
    }

    fun setWakeUpEnabled(isWakeupEnabled: Boolean) {
        _isWakeupEnabled.value = isWakeupEnabled
    }

    /**
     * Called only from fetchAccountLink. A failure is both logged and posted, so the screen can
     * tell a missing product apart from a failed request.
     */
    private fun fetchMelonProduct() {
        api.getMyProducts().subscribeBy(
            onError = {
                LOG.e(it)
                _getMelonProductsError.value = it
            },
            onSuccess = {
                LOG.d("fetch melon product : $it")
                _melonProduct.value = it
            }
        ).addTo(compositeDisposable)
    }

    fun fetchAccountInfo(): Disposable {
        // The empty onError means a failed request leaves accountInfo unchanged and sends no error
        // signal.
        return api.getUserSDK(false).subscribeBy(
            onError = {},
            onSuccess = {
                val accountInfo = it.profile
                _accountInfo.value = accountInfo
            }
        ).addTo(compositeDisposable)
    }

    fun fetchRecommendations(): Disposable {
        // Only the group list from the response is posted, and failures are only logged.
        return api.getRecommendationsSdk().subscribeBy(
            onError = { SdkSettingActivity.LOG.w(it) },
            onSuccess = {
                _recommendations.value = it.contents
            }
        ).addTo(compositeDisposable)
    }

    fun fetchAccountLink() {
        viewModelScope.launch {
            try {
                // Links are posted before they are scanned. The map result is discarded, because
                // it runs only for the Melon side effect. A link with a null result or null
                // rawData never triggers a product fetch.
                accountRepository.getAccountLinks(KakaoI.getAIID()).also {
                    _accountLinks.value = it
                }.map {
                    it.result?.rawData?.run {
                        if (it.provider.name == "melon") {
                            fetchMelonProduct()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any Exception from the repository ends the whole fetch, and no links are posted
                // in that case.
                Timber.e(e)
                _getAccountLinkError.value = e
            }
        }
    }

    fun fetchSystemSync() {
        KakaoI.getSuite().systemController.requestSyncClient(KakaoI.getAIID())

        // This scope is not tied to the ViewModel, so polling can outlive onCleared until it
        // finishes or times out. After 5000 ms withTimeout cancels the coroutine, and voiceType is
        // left unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            withTimeout(5000L) {
                // Poll until the synced voice and tone types have been stored
                delay(100)
                var availableVoiceTypes = KakaoI.getFavor().get("availableVoiceTypes", "")
                var availableToneTypes = KakaoI.getFavor().get("availableToneTypes", "")

                // Both keys must be non-blank to exit, so polling takes at most about fifty 100 ms
                // rounds before the timeout.
                while (availableVoiceTypes.isBlank() || availableToneTypes.isBlank()) {
                    delay(100)
                    availableVoiceTypes = KakaoI.getFavor().get("availableVoiceTypes", "")
                    availableToneTypes = KakaoI.getFavor().get("availableToneTypes", "")
                }

                // LiveData.value must be set on the main thread, so the rest of this work moves
                // off the IO dispatcher.
                withContext(Dispatchers.Main) {

                    val avaiableVoiceTypes = availableTypes<VoiceType>("availableVoiceTypes")
                    val availableToneTypes = availableTypes<ToneType>("availableToneTypes")
                    val voiceType = avaiableVoiceTypes?.run { currentType(this, "voiceType") { value } }
                    val toneType = availableToneTypes?.run { currentType(this, "toneType") { value } }

                    // For example, a voice named "X" and a tone named "Y" give "X, Y".
                    val availableVoiceType = listOf(
                        voiceType?.name,
                            (toneType?.name ?: null)
                        ).joinToString(", ")

                    _voiceType.value = availableVoiceType
                }
            }
        }
    }

    fun setAccountLinkActivation(accountLink: AccountLink, checked: Boolean, result: (Boolean, isSuccess: Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                val config = accountRepository.setAccountLinkActivation(accountLink, KakaoI.getAIID(), checked)
                // Replaces the link's applications with the single returned config, so the
                // in-memory link matches the server.
                accountLink.result!!.applications = listOf(config)

                result(config.activation, true)

            } catch (e: ApiException) {
                // Only code 10403 calls result, with (false, false). Other ApiExceptions leave the
                // callback uncalled.
                if (ApiException.isCode(e, 10403)) {
                    result(false, false)
                }
            }
        }
    }

    fun removeAccountLink(path: String, name: String, success: (isSuccess: Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                accountRepository.removeAccountLink(path, name)
                // The product is cleared on any successful removal, whichever provider the link
                // belonged to.
                _melonProduct.value = null
                success(true)

            } catch (e: Exception) {
                Timber.e(e)
                success(false)
            }
        }
    }

    companion object {
        /**
         * Each access builds a tagged tree, so the tag applies to one log call at a time.
         */
        val LOG: Timber.Tree
            get() = Timber.tag("SdkSettingViewModel")
    }
}
