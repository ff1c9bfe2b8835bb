/*
 * Supplies a KakaoIAuth that wraps the subclass's login auth together with a new AnonymousAuth
 * inside KakaoIAuthForAnonymous.
 */
package com.kakao.i.auth

import androidx.annotation.Keep
import com.kakao.i.KakaoIAuth
import com.kakao.i.di.Module

@Keep
abstract class ModuleForAnonymous : Module() {
    protected abstract fun provideLoginAuth(): KakaoIAuth

    final override fun provideKakaoIAuth(): KakaoIAuth {
        return KakaoIAuthForAnonymous(provideLoginAuth(), AnonymousAuth())
    }
}
