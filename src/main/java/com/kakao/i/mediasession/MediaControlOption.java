/*
 * Declares one media-control flag; DefaultImpls.isOnStopImmediately gives implementations a
 * fallback answer of false.
 */
package com.kakao.i.mediasession;

import androidx.annotation.Keep;

@Keep
public interface MediaControlOption {
    boolean isOnStopImmediately();

    /** @suppress */
    final class DefaultImpls {
        public static boolean isOnStopImmediately(MediaControlOption thiz) {
            return false;
        }
    }
}
