/*
 * Supplies access and refresh tokens and an app user ID, and reports users as non-anonymous unless
 * overridden.
 */
package com.kakao.i;

import androidx.annotation.Keep;

@Keep
public interface KakaoIAuth {
    String getAccessToken();

    long getAppUserId();

    String getRefreshToken();

    default boolean isAnonymousUser() {
        return false;
    }
}
