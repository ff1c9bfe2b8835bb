/*
 * Declares two string getters, one for an app user id and one for an access token.
 */
package com.kakao.i.connect;

public interface UserIdentityProvider {
    String getAppUserId();

    String getAccessToken();
}
