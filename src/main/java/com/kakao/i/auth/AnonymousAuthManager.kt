/*
 * Decides whether the app runs on a Kakao login session or on an anonymous token, tracks the
 * result as a UserType, and keeps anonymous credentials in the KakaoI favor store. checkAccount
 * tries the login access token first and falls back to the stored anonymous token. It reports each
 * outcome through OnCheckCallbackForAnonymous with a flag saying which path produced it. Anonymous
 * tokens come from an Rx chain that authorizes, exchanges the code, stores the tokens and user id,
 * and registers an instance; a failed anonymous check triggers a token refresh. Each userType
 * assignment is pushed through a subject, and a subscription made at construction reconnects the
 * client when one known type replaces another.
 */
package com.kakao.i.auth

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.kakao.auth.Session
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Instance
import com.kakao.i.appserver.response.XOAuthToken
import com.kakao.i.appserver.response.XOAuthTokenBody
import com.kakao.i.appserver.response.XOAuthTokenInfo

import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

@Keep
class AnonymousAuthManager {
  @Keep
  enum class UserType(val typeName: String) {
    NONE("none"),
    ANONYMOUS("anonymous"),
    KAKAO_I_LOGIN("kakao_i_login")
  }

  /**
   * Has no replay, so observeUserType prepends the current value; it emits every assigned type,
   * including repeats of the same type.
   */
  private val userTypeSubject = PublishSubject.create<UserType>()
  /**
   * Holds the user-type subscription made in the init block.
   */
  private var compositeDisposable: CompositeDisposable = CompositeDisposable()

  /**
   * The setter notifies observers before storing, so a subscriber still reads the old type from
   * this property; the init block relies on this to compare the new type against the old one.
   */
  var userType = UserType.NONE
    set(value) {
      notifyUserType(value)
      field = value
    }

  /**
   * Set to true before an anonymous check, authorization or refresh starts; the check and refresh
   * handlers and the authorization success handler set it back to false.
   */
  var useAnonymousAuth = false

  /**
   * Set to true while a login-token check runs or after signInKakaoI launches the login screen;
   * each callback of the login-path check sets it back to false.
   */
  var useLoginAuth = false

  companion object {
    private const val TAG = "AnonymousAuthManager"

    /**
     * Keys in the KakaoI favor store for the anonymous user id and tokens; storeAnonymousAuth
     * writes them and clearAnonymousAuth removes them.
     */
    const val KAKAO_I_ANONYMOUS_APP_USER_ID = "KAKAO_I_ANONYMOUS_APP_USER_ID"
    const val KAKAO_I_ANONYMOUS_ACCESS_TOKEN = "KAKAO_I_ANONYMOUS_ACCESS_TOKEN"
    const val KAKAO_I_ANONYMOUS_REFRESH_TOKEN = "KAKAO_I_ANONYMOUS_REFRESH_TOKEN"
  }

  init {
    // 사용자 타입이 다른 로그인 방식으로 바뀌면 클라이언트를 다시 연결
    compositeDisposable += observeUserType()
        .subscribe(Consumer<UserType> { type ->
          Timber.tag(TAG).a("observeUserType() $type, $userType")
          // Reconnects only when both values are known and differ. ANONYMOUS to KAKAO_I_LOGIN
          // reconnects, while NONE to ANONYMOUS or the same type again does not. startWith emits
          // the current type while userType still equals it, so the first emission never
          // reconnects.
          if (type != UserType.NONE && userType != UserType.NONE && type != userType) {
            KakaoI.getKakaoIClient().disconnect()
            KakaoI.getKakaoIClient().connect()
          }
        }, ObserveErrorLogger)
  }

  private fun notifyUserType(type: UserType) {
    Timber.tag("AnonymousKakaoIAuth").a("notifyUserType() $type")
    userTypeSubject.onNext(type)
  }


  // 현재 사용자 타입부터 시작하여 이후 변경을 알림
  @Keep
  fun observeUserType(): Observable<UserType> {
    // startWith emits the value current at subscription time, followed only by later assignments.
    return userTypeSubject.startWith(userType)
  }

  // 계정 확인 후 계정 설정 화면 시작
  @Keep
  fun startSettingActivity(context: Context, handler: KakaoI.ErrorHandler?) {
    // SettingCheckCallback turns the result into navigation; directSignUp is false, so a
    // sign-up-required result on the login path falls back to the anonymous check.
    checkAccount(context, false, SettingCheckCallback(context, handler))
  }


  // 계정 확인
  @Keep
  @Throws(SecurityException::class)
  fun checkAccount(context: Context, directSignUp: Boolean, onCheckCallbackForAnonymous: OnCheckCallbackForAnonymous) {
    // The cast requires KakaoI to be set up with AnonymousKakaoIAuth; any other auth type makes it
    // throw a ClassCastException.
    val kakaoIAuth = KakaoI.getKakaoIAuth() as AnonymousKakaoIAuth
    Timber.tag(TAG).a("checkAccount(0) = $userType, ${!kakaoIAuth.kakaoLoginAuth.accessToken.isNullOrBlank()}")

    val accessToken = kakaoIAuth.kakaoLoginAuth.accessToken
    // A blank login token goes straight to the anonymous check with autoSignUp false, so if no
    // anonymous token exists either, no callback method is called.
    if (accessToken.isNullOrBlank()) {
      Timber.tag(TAG).a("checkAccount(anonymous)")
      checkAccountAnonymous(false, onCheckCallbackForAnonymous)
    } else {
      Timber.tag(TAG).a("checkAccount(login)")
      useLoginAuth = true
      KakaoI.checkAccount(object : KakaoI.OnCheckCallback {
        override fun onAgreementRequired(followingIntentFunc: KakaoI.IntentSupplier) {
          Timber.tag(TAG).a("checkAccount() onAgreementRequired()")
          // Agreement-required still marks the user as a login user, unlike onAuthorizeFailed and
          // onError, which leave userType unchanged.
          userType = UserType.KAKAO_I_LOGIN
          useLoginAuth = false
          onCheckCallbackForAnonymous.onAgreementRequired(false, followingIntentFunc)
        }

        override fun onAuthorizeFailed() {
          Timber.tag(TAG).a("checkAccount() onAuthorizeFailed()")
          useLoginAuth = false
          onCheckCallbackForAnonymous.onAuthorizeFailed(false)
        }

        override fun onError(e: Exception) {
          Timber.tag(TAG).a("checkAccount() onError() = $e")
          useLoginAuth = false
          onCheckCallbackForAnonymous.onError(false, e)
        }

        override fun onSignUpRequired(followingIntentFunc: KakaoI.IntentSupplier) {
          Timber.tag(TAG).a("checkAccount() onSignUpRequired()")
          useLoginAuth = false
          // With directSignUp the caller handles sign-up itself. Otherwise the account falls back
          // to the anonymous token, and autoSignUp true means a missing anonymous token is
          // reported as onSignUpRequired(true).
          if (directSignUp) {
            onCheckCallbackForAnonymous.onSignUpRequired(false, followingIntentFunc)
          } else {
            // 익명 사용자 처리
            checkAccountAnonymous(true, onCheckCallbackForAnonymous)
          }
        }

        override fun onSuccess() {
          Timber.tag(TAG).a("checkAccount() onSuccess() = ${KakaoI.isAnonymousUser()}")
          userType = UserType.KAKAO_I_LOGIN
          useLoginAuth = false
          onCheckCallbackForAnonymous.onSuccess(false)
        }
      })
    }
  }

  // 익명 토큰이 있으면 익명 계정을 확인하고, 없으면 autoSignUp 이 true 일 때 가입 필요를 알림
  private fun checkAccountAnonymous(
      autoSignUp: Boolean,
      callback: OnCheckCallbackForAnonymous
  ) {
    val kakaoIAuth = KakaoI.getKakaoIAuth() as AnonymousKakaoIAuth
    Timber.tag(TAG).a("checkAccountAnonymous() = ${!kakaoIAuth.anonymousAuth.accessToken.isNullOrBlank()}, $autoSignUp")

    val accessToken = kakaoIAuth.anonymousAuth.accessToken
    // Without an anonymous token the callback hears nothing unless autoSignUp is set.
    if (accessToken.isNullOrBlank()) {
      if (autoSignUp) {
        Timber.tag(TAG).a("requestAnonymous onSignUpRequired(anonymous)")
        callback.onSignUpRequired(true)
      }
    } else {
      useAnonymousAuth = true
      // Every outcome of this check sets userType to ANONYMOUS, whether or not it succeeded.
      KakaoI.checkAccount(object : KakaoI.OnCheckCallback {
        // Agreement-required and sign-up-required here only update state; neither is forwarded to
        // the callback.
        override fun onAgreementRequired(followingIntentFunc: KakaoI.IntentSupplier) {
          Timber.tag(TAG).a("anonymousAuth() onAgreementRequired(anonymous)")
          userType = UserType.ANONYMOUS
          useAnonymousAuth = false
        }

        override fun onAuthorizeFailed() {
          Timber.tag(TAG).a("anonymousAuth() onAuthorizeFailed(anonymous)")
          userType = UserType.ANONYMOUS
          useAnonymousAuth = false

          // The callback first gets onAuthorizeFailed(true); refreshAnonymousToken then reports a
          // second result, either onSuccess(true) or onSignUpRequired(true).
          callback.onAuthorizeFailed(true)
          refreshAnonymousToken(callback)
        }

        override fun onError(e: Exception) {
          Timber.tag(TAG).a("anonymousAuth() onError(anonymous) = $e")
          userType = UserType.ANONYMOUS
          useAnonymousAuth = false
          callback.onError(true, e)
        }

        override fun onSignUpRequired(followingIntentFunc: KakaoI.IntentSupplier) {
          Timber.tag(TAG).a("anonymousAuth() onSignUpRequired(anonymous)")
          userType = UserType.ANONYMOUS
          useAnonymousAuth = false
        }

        override fun onSuccess() {
          Timber.tag(TAG).a("anonymousAuth() onSuccess(anonymous)")
          userType = UserType.ANONYMOUS
          useAnonymousAuth = false
          callback.onSuccess(true)
        }
      })
    }
  }

  // anonymous 가입/로그인
  @Keep
  fun authorizeAnonymous(onSuccess: (() -> Unit)? = null): Disposable {
    Timber.tag(TAG).a("anonymousAuthorize()")
    // Clears the whole favor store, not only the anonymous keys, before a fresh anonymous
    // registration.
    KakaoI.getFavor().clear()
    clearAnonymousAuth()
    useAnonymousAuth = true
    // Returns the chain's Disposable so the caller can cancel it. onSuccess and
    // KakaoI.setEnabled(true) run only after the instance is added; failures are only logged by
    // AuthorizeErrorLogger.
    return authorizeAnonymousAuth {
      useAnonymousAuth = false
      KakaoI.setEnabled(true)
      onSuccess?.invoke()
    }
  }

  private fun authorizeAnonymousAuth(onSuccess: (() -> Unit)? = null): Disposable {
    Timber.tag(TAG).a("authorizeAnonymousAuth(0)")
    // Each step needs the previous result: authorize gives a code, the code becomes tokens, the
    // access token gives the resource owner id, and only then is an instance added. Tokens are
    // stored before the info request and the id before addInstance, so they persist even if a
    // later step fails.
    return api.getXOAuthAuthorize()
        .H(Schedulers.c())
        .S(Schedulers.c())
        .flatMap(AuthCodeToTokenMapper)
        .flatMap(Function<XOAuthToken, SingleSource<XOAuthTokenInfo>> { token ->
          storeAnonymousAuth(
              accessToken = token.accessToken,
              refreshToken = token.refreshToken
          )
          api.getXOAuthAccessTokenInfo(token.accessToken)
        })
        .flatMap(Function<XOAuthTokenInfo, SingleSource<Instance>> { info ->
          storeAnonymousAuth(rosId = info.resourceOwnerId)
          api.addInstance()
        })
        .subscribeBy(AuthorizeErrorLogger, AuthorizeInstanceHandler(onSuccess))
  }

  // 익명 토큰을 갱신하고 결과를 콜백으로 알림
  private fun refreshAnonymousToken(callback: OnCheckCallbackForAnonymous) {
    Timber.tag(TAG).a("refreshAnonymousToken()")
    useAnonymousAuth = true
    refreshTokenAnonymousAuth(
        {
          Timber.tag(TAG).a("refreshAnonymousToken() onSuccess")
          useAnonymousAuth = false
          callback.onSuccess(true)
        },
        {
          Timber.tag(TAG).a("refreshAnonymousToken() onError")
          useAnonymousAuth = false
          callback.onSignUpRequired(true)
        }
    )
  }

  private fun refreshTokenAnonymousAuth(
      onSuccess: (() -> Unit)? = null,
      onFailure: (() -> Unit)? = null
  ): Disposable {
    Timber.tag(TAG).a("tokenRefresh(0)")
    // The refresh grant uses KakaoI.getRefreshToken(); a failure goes to RefreshErrorHandler,
    // which runs onFailure.
    return api
        .getXOAuthToken(XOAuthTokenBody(KakaoI.getRefreshToken(), "refresh_token", null, null))
        .subscribeBy(RefreshErrorHandler(onFailure), { token ->
          Timber.tag(TAG).a("tokenRefresh(1)")
          // A blank token in the response is skipped by storeAnonymousAuth, so the previously
          // stored value stays.
          storeAnonymousAuth(accessToken = token.accessToken, refreshToken = token.refreshToken)
          onSuccess?.invoke()
        })
  }

  /**
   * Defaults mean leave unchanged: rosId 0 and null or blank tokens are not written. For example,
   * storeAnonymousAuth(rosId = 42) writes only the user id key and keeps the stored tokens.
   */
  private fun storeAnonymousAuth(
      rosId: Long = 0,
      accessToken: String? = null,
      refreshToken: String? = null
  ) {
    Timber.tag(TAG).a("storeAuth()")
    if (rosId != 0L) {
      KakaoI.getFavor().set(KAKAO_I_ANONYMOUS_APP_USER_ID, rosId)
    }
    if (!accessToken.isNullOrBlank()) {
      KakaoI.getFavor().set(KAKAO_I_ANONYMOUS_ACCESS_TOKEN, accessToken)
    }
    if (!refreshToken.isNullOrBlank()) {
      KakaoI.getFavor().set(KAKAO_I_ANONYMOUS_REFRESH_TOKEN, refreshToken)
    }
  }


  @Keep
  fun signInKakaoI(activity: Activity, intent: Intent, requestCode: Int) {
    Timber.tag(TAG).a("signInKakaoI()")
    // Marks the login path as active before launching; the result comes back to the activity under
    // requestCode.
    useLoginAuth = true
    activity.startActivityForResult(intent, requestCode)
  }

  @Keep
  fun clearAnonymousAuth() {
    Timber.tag(TAG).a("clearAnonymousAuth()")
    // Removes only the three anonymous keys; authorizeAnonymous additionally clears the whole
    // favor store first.
    KakaoI.getFavor().remove(KAKAO_I_ANONYMOUS_APP_USER_ID)
    KakaoI.getFavor().remove(KAKAO_I_ANONYMOUS_ACCESS_TOKEN)
    KakaoI.getFavor().remove(KAKAO_I_ANONYMOUS_REFRESH_TOKEN)
  }

  @Keep
  fun clearLoginAuth() {
    Timber.tag(TAG).a("clearLoginAuth()")
    Session.getCurrentSession().tokenInfo.clearAccessToken()
    Session.getCurrentSession().tokenInfo.clearRefreshToken()
  }


  /**
   * anonymous is true when the result comes from the anonymous-token path and false for the login
   * path; the anonymous path never calls onAgreementRequired and never supplies an intent.
   */
  @Keep
  interface OnCheckCallbackForAnonymous {
    fun onSuccess(anonymous: Boolean)

    fun onAgreementRequired(anonymous: Boolean, followingIntentFunc: KakaoI.IntentSupplier? = null)

    fun onSignUpRequired(anonymous: Boolean, followingIntentFunc: KakaoI.IntentSupplier? = null)

    fun onAuthorizeFailed(anonymous: Boolean)

    fun onError(
        anonymous: Boolean,
        e: Exception
    )
  }
}
