/*
 * Wraps the two fetchers in RxJava Singles that run on the IO scheduler. getTokens either
 * exchanges a given code, or first gets a code with getAuthCode and then exchanges that one.
 */
package com.kakao.i.app

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AccountRepository {

    private fun fetchTokens(code: String): Single<Triple<String, String, Long>> =
        Single.fromCallable(AccessTokenFetcher(code)).subscribeOn(Schedulers.io())

    /**
     * Only a null code starts the auth-code request; an empty string is exchanged as it is.
     */
    fun getTokens(code: String? = null): Single<Triple<String, String, Long>> =
        code?.let { fetchTokens(it) } ?: getAuthCode().flatMap(::fetchTokens)

    fun getAuthCode(): Single<String> =
        Single.fromCallable(AuthCodeFetcher).subscribeOn(Schedulers.io())

    companion object
}
