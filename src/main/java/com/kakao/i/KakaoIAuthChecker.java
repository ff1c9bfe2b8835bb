package com.kakao.i;

/**
 * Holds only static helpers; the auth argument is never read.
 */
public abstract class KakaoIAuthChecker {

    /**
     * Always reports that no authorization is required.
     */
    public static boolean isAuthRequired(final KakaoIAuth auth) {
        return false;
    }
}
